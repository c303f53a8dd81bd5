/*
 * Forwards rewarded-ad load results from Google Mobile Ads to the owning RewardedAdAdapter. A
 * failure becomes onFailed(1) on the adapter's listener. A loaded ad is stored on the owner,
 * reported through onLoaded, and the request's action is dispatched to the host.
 */
package com.tappx.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoaderCallback extends RewardedAdLoadCallback {
    public final RewardedAdAdapter owner;

    public RewardedLoaderCallback(RewardedAdAdapter rewardedAdAdapter) {
        this.owner = rewardedAdAdapter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdRequestHolder holder = this.owner.callbackHolder;
        if (holder != null) {
            RewardedAdapter adapter = holder.instance;
            if (adapter.adListener != null) {
                adapter.adListener.onFailed(1);
            }
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // The ad is stored even when no holder is set, and before the listener is told.
        this.owner.rewardedAd = rewardedAd;
        AdRequestHolder holder = this.owner.callbackHolder;
        if (holder != null) {
            RewardedAdapter adapter = holder.instance;
            if (adapter.adListener != null) {
                adapter.adListener.onLoaded(adapter);
            }
            // Dispatched whether or not a listener is attached.
            adapter.host.dispatch(adapter.request.action);

        }
    }
}
