package com.tappx.ads;

/**
 * Takes a mediated ad's reward to the presenter of the app's rewarded video.
 */
public final class RewardedMediationListener {
    public final RewardedVideoPresenter presenter;

    public RewardedMediationListener(RewardedVideoPresenter presenter) {
        this.presenter = presenter;
    }
}
