package com.tappx.ads;

import android.view.View;

/**
 * This class is, basically, an adapter class between {@link BannerLoadListener} and {@link
 * BannerAdapterListener}.
 */
public final class BannerListener implements BannerLoadListener {

    public final AbstractAdController owner;

    public final BannerAdapterListener delegate;

    public BannerListener(AbstractAdController owner, BannerAdapterListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onLoaded(View adView) {
        // Marking completion and removing the timeout callback stop the timeout from reporting a
        // second result after this one.
        owner.finished = true;
        owner.timer.handler.removeCallbacks(owner.timer.timeoutRunnable);
        delegate.onLoaded(adView);
    }

    @Override
    public void onError(int errorCode) {
        owner.finished = true;
        owner.timer.handler.removeCallbacks(owner.timer.timeoutRunnable);
        delegate.onError(errorCode);
    }

    @Override
    public void onClicked() {
        // The click action is sent once, by BannerAdapterListener for the banner on screen.
        delegate.onClicked();
    }

    @Override
    public void onCollapsed() {
        delegate.onCollapsed();
    }

    @Override
    public void onExpanded() {
        delegate.onExpanded();
    }
}
