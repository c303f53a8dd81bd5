/*
 * Relays each AdView event to the listener fixed at construction. A load reports the owner's
 * adView as it is when the event fires, opening and closing map to expanded and collapsed, and
 * clicks reach only the optional runnable.
 */
package com.tappx.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Turns the AdView's events into the banner chain's. Every library load failure is code 1, as in
 * the other Google loaders.
 */
public final class AdMobListenerAdapter extends AdListener {
    public final AdMobBannerAdapter owner;
    /**
     * Fixed at construction and called without a null check, so it must not be null.
     */
    public final BannerLoadListener listener;
    public final Runnable onClicked;

    public AdMobListenerAdapter(AdMobBannerAdapter owner, BannerLoadListener listener, Runnable onClicked) {
        this.owner = owner;
        this.listener = listener;
        this.onClicked = onClicked;
    }

    @Override
    public void onAdLoaded() {
        listener.onLoaded(owner.adView);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        listener.onError(1);
    }

    @Override
    public void onAdClicked() {
        // Clicks are not passed to listener.onClicked; only this runnable sees them.
        if (onClicked != null) {
            onClicked.run();
        }
    }

    @Override
    public void onAdOpened() {
        listener.onExpanded();
    }

    @Override
    public void onAdClosed() {
        listener.onCollapsed();
    }
}
