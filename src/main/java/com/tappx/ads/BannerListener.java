package com.tappx.ads;

import android.view.View;

/**
 * This class is, basically, an adapter class between {@link BannerCallback} and {@link
 * BannerAdapterListener}.
 */
public final class BannerListener implements BannerCallback {

    public final AbstractAdController owner;

    public final BannerAdapterListener delegate;

    public BannerListener(AbstractAdController owner, BannerAdapterListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onViewReady(View adView) {
        // Marking completion and removing the timeout callback stop the timeout from reporting a
        // second result after this one.
        owner.completed = true;
        owner.bridge.handler.removeCallbacks(owner.bridge.timeoutRunnable);
        delegate.onLoaded(adView);
    }

    @Override
    public void onError(int errorCode) {
        owner.completed = true;
        owner.bridge.handler.removeCallbacks(owner.bridge.timeoutRunnable);
        delegate.onError(errorCode);
    }

    @Override
    public void onFinished() {
        ((DefaultAdContext) owner.context).trackClick(owner.request.tracking);
        delegate.onClicked();
    }

    @Override
    public void onClosed() {
        delegate.onCollapsed();
    }

    @Override
    public void onClicked() {
        delegate.onExpanded();
    }
}
