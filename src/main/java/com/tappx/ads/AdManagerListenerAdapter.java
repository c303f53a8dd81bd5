package com.tappx.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Turns the AdManagerAdView's events into the banner chain's. It reads the owner's listener and
 * view at event time: configure may have swapped the view, and setListener(null) clears the
 * listener.
 */
public final class AdManagerListenerAdapter extends AdListener {
    public final AdManagerBannerAdapter owner;
    public final Runnable onClicked;

    public AdManagerListenerAdapter(AdManagerBannerAdapter owner, Runnable onClicked) {
        this.owner = owner;
        this.onClicked = onClicked;
    }

    @Override
    public void onAdLoaded() {
        if (owner.listener != null) {
            owner.listener.onLoaded(owner.adView);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (owner.listener != null) {
            owner.listener.onError(1);
        }
    }

    @Override
    public void onAdClicked() {
        if (onClicked != null) {
            onClicked.run();
        }
    }

    @Override
    public void onAdOpened() {
        if (owner.listener != null) {
            owner.listener.onExpanded();
        }
    }

    @Override
    public void onAdClosed() {
        if (owner.listener != null) {
            owner.listener.onCollapsed();
        }
    }
}
