package com.tappx.ads;

import android.content.Context;

import java.util.ArrayList;

/**
 * Loads rewarded ads through the first handler that accepts each item of the response.
 */
public final class RewardedChainController extends AdChainHandler implements AdEventListener {
    // A VAST load includes the video download, so it gets the longest timeout of the chains.
    public static final long LOAD_TIMEOUT_MS = 30000L;

    public final RewardedVideoPresenter presenter;
    // AdHandler items; list order sets priority.
    public final ArrayList<AdHandler> candidates;
    public AbstractAdLoader currentLoader;

    public RewardedChainController(RewardedVideoPresenter presenter, ArrayList<AdHandler> candidates) {
        this.presenter = presenter;
        this.candidates = candidates;
    }

    @Override
    public void onStart() {
        // The timeout is removed before destroy, so it cannot fire for a loader that is gone.
        if (currentLoader != null) {
            currentLoader.timer.handler.removeCallbacks(currentLoader.timer.timeoutRunnable);
            currentLoader.destroy();
            currentLoader = null;
        }
    }

    @Override
    public boolean loadItem(Context context, ParsedAd item) {
        for (AdHandler handler : candidates) {
            if (handler.canLoad(item)) {
                AbstractAdLoader loader = handler.getLoadTask();
                currentLoader = loader;
                loader.activeRequest = item;
                loader.forwarder = new ForwardingAdListener(loader, this);
                loader.timer.handler.postDelayed(loader.timer.timeoutRunnable, LOAD_TIMEOUT_MS);
                loader.startLoad(context, loader.forwarder, item);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onComplete() {
        // Reached when no item loaded: failure code 1 (no fill).
        if (!presenter.loaded && !presenter.destroyed) {
            presenter.notifyError(AdErrors.toTappxError(1));
        }
    }

    @Override
    public void onAdLoaded(AbstractAdLoader loader) {
        // Results of a loader that is no longer current are ignored.
        if (loader != currentLoader) {
            return;
        }
        currentLoader = null;
        presenter.loaded = true;
        presenter.pendingAd = loader;
        if (presenter.listener != null) {
            presenter.listener.onRewardedVideoLoaded(presenter.rewardedVideo);
        }
    }

    @Override
    public void onAdFailed(AbstractAdLoader loader, int errorCode) {
        if (loader == currentLoader) {
            loadNext();
        }
    }
}
