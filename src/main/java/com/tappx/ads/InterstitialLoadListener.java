package com.tappx.ads;

import com.tappx.sdk.android.TappxInterstitialListener;

/**
 * Hears one adapter of InterstitialController's chain. Load results count only while it is the
 * current load; clicks and closes only once its adapter is the pending (loaded) one.
 */
public final class InterstitialLoadListener implements ExternalCallback {
    public final InterstitialController owner;
    public final BaseAdAdapter ad;

    public InterstitialLoadListener(InterstitialController owner, BaseAdAdapter ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onLoaded(BaseAdAdapter adapter) {
        if (this != owner.currentListener) return;
        owner.currentLoader = null;
        owner.currentListener = null;
        owner.cancelPending();
        owner.pendingLoader = adapter;
        owner.pendingListener = this;
        InterstitialAdapter interstitialAdapter = owner.pendingRequest.adapter;
        interstitialAdapter.pendingAd = adapter;
        if (interstitialAdapter.listener != null) interstitialAdapter.listener.onInterstitialLoaded(interstitialAdapter.interstitial);
    }

    @Override
    public void onFailed(int code) {
        if (this != owner.currentListener) return;
        owner.loadNext();
    }

    @Override
    public void onClicked() {
        TappxInterstitialListener listener = publicListener();
        if (listener != null) listener.onInterstitialClicked(owner.pendingRequest.adapter.interstitial);
    }

    @Override
    public void onClosed() {
        TappxInterstitialListener listener = publicListener();
        if (listener != null) listener.onInterstitialDismissed(owner.pendingRequest.adapter.interstitial);
    }

    private TappxInterstitialListener publicListener() {
        if (this != owner.pendingListener || owner.pendingRequest == null) return null;
        return owner.pendingRequest.adapter.listener;
    }
}
