/*
 * Forwards the show, click and dismiss events of a mediated full-screen rewarded ad to the ad
 * listener reached through the owning adapter's callback holder, dropping each event while no
 * holder is set.
 */
package com.tappx.ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Passes a mediated rewarded ad's screen events to the adapter's listener.
 */
public final class RewardedContentCallback extends FullScreenContentCallback {
    public final RewardedAdAdapter owner;

    public RewardedContentCallback(RewardedAdAdapter owner) {
        this.owner = owner;
    }

    /**
     * The holder is read again on every event, so whatever holder the adapter holds at that moment
     * receives it; null means no listener yet.
     */
    private AdListener listener() {
        AdRequestHolder holder = owner.callbackHolder;
        return holder == null ? null : holder.instance.adListener;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdListener adListener = listener();
        if (adListener != null) {
            adListener.onShown();
        }
    }

    @Override
    public void onAdClicked() {
        AdListener adListener = listener();
        if (adListener != null) {
            adListener.onClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdListener adListener = listener();
        if (adListener != null) {
            adListener.onClosed();
        }
    }
}
