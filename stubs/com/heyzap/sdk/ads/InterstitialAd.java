// Stand-in for an ad service (Heyzap): not the real SDK, which no registry here serves.
// Nothing in the app fetches a Heyzap ad, so none is ever available and display shows nothing.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd
{
    public static boolean isAvailable()
    {
        return false;
    }

    public static void display(Activity activity) {}
}
