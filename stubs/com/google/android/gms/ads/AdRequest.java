// Stand-in for an ad service (Google Mobile Ads): not the real SDK, which no registry here serves.
package com.google.android.gms.ads;

public final class AdRequest
{
    private AdRequest() {}

    public static final class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
