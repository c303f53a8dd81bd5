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

    private AdListener listener() {
        AdRequestHolder holder = owner.callbackHolder;
        return holder == null ? null : holder.instance.listener3;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        AdListener l = listener();
        if (l != null) {
            l.onShown();
        }
    }

    @Override
    public void onAdClicked() {
        AdListener l = listener();
        if (l != null) {
            l.onClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdListener l = listener();
        if (l != null) {
            l.onClosed();
        }
    }
}
