// Stand-in for an ad service (Google Mobile Ads): not the real SDK, which no registry here serves.
// A banner slot that serves a blank banner at once when it is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout
{
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener)
    {
        adListener = listener;
    }

    /**
     * Synchronous here; the real SDK loads asynchronously.
     */
    public void loadAd(AdRequest request)
    {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
