// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdClicked() {}

    public void onAdOpened() {}

    public void onAdClosed() {}
}
