/*
 * Creates the app-wide interstitial ad when the process starts and begins loading it at once.
 */
package com.renvevia.pslmp3;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainApplication extends Application
{
    public static InterstitialAd mInterstitialAd;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mInterstitialAd = new InterstitialAd(this);
        requestNewInterstitial();
    }

    /**
     * Reloads the shared ad; calling it before onCreate has set the field would throw.
     */
    public static void requestNewInterstitial()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
