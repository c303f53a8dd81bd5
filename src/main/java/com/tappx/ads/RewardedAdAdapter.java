/*
 * Loads and shows a rewarded ad through the Google Mobile Ads rewarded API and reports results to
 * listeners reached through the stored request holder. load keeps a weak reference to the activity
 * and stores the holder. It then builds an ad manager request, with custom targeting taken from
 * the extras, and starts loading with a callback bound to this adapter. show needs a live activity
 * and a rewardedAd that has been set, and an earned reward goes to the presenter's listener as
 * video completion. Load failures are reported as code 1, and destroy drops both the ad and the
 * holder.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tappx.sdk.android.TappxRewardedVideoListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class RewardedAdAdapter implements RewardedLoader {

    /**
     * The weak reference does not keep the activity from being collected. It starts empty, so show
     * does nothing before load.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    public RewardedAd rewardedAd;

    public AdRequestHolder callbackHolder;

    public RewardedAdAdapter(AdapterConfig config) {}

    /**
     * Checks by reflection that RewardedAd.load with exactly this signature exists at runtime. Any
     * Throwable, including a missing class, gives false.
     */
    public static boolean hasValidDependencies() {
        try {
            Method method = RewardedAd.class.getMethod("load",
                    Context.class,
                    String.class,
                    AdManagerAdRequest.class,
                    RewardedAdLoadCallback.class);
            return method != null;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public void load(Activity activity, String adUnitId, Bundle extras,
                     AdRequestHolder holder) {
        activityRef = new WeakReference<>(activity);
        callbackHolder = holder;

        activity.getApplicationContext();

        // run() is called directly, so the load starts on the calling thread before load returns.
        new Runnable() {
            @Override
            public void run() {
                loadAdSafely(activity, adUnitId, extras, holder);
            }
        }.run();
    }

    /**
     * Any Throwable from loading is reported as failure code 1.
     */
    public void loadAdSafely(Activity activity, String adUnitId, Bundle extras,
                             AdRequestHolder holder) {
        try {
            loadAdInternal(activity, adUnitId, extras, holder);
        } catch (Throwable t) {
            // This uses the holder passed in, not callbackHolder. If the holder or its listener is
            // null, the failure is not reported.
            if (holder != null) {
                AdListener listener = holder.instance.adListener;
                if (listener != null) {
                    listener.onFailed(1);
                }
            }
        }
    }

    public void loadAdInternal(Activity activity, String adUnitId,
                               Bundle extras, AdRequestHolder holder) {
        try {
            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

            if (extras != null) {
                // Each extra becomes a targeting pair whose value is converted with
                // String.valueOf. For example, a value of 3 becomes "3" and a null value becomes
                // "null".
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    try {
                        builder.addCustomTargeting(key, String.valueOf(value));
                    } catch (Throwable t) {
                        // If any pair is rejected, the whole load is abandoned. The failure is
                        // posted to the UI thread and reaches the listener through callbackHolder.
                        activity.runOnUiThread(this::notifyLoadFailure);
                        return;
                    }
                }
            }

            AdManagerAdRequest adRequest = builder.build();

            // The result arrives later through RewardedLoaderCallback, which gets this adapter.
            RewardedAd.load(activity, adUnitId, adRequest, new RewardedLoaderCallback(this));
        } catch (Throwable t) {
            // Other failures while building or starting the request are reported as code 1 on the
            // current thread.
            AdListener listener = holder.instance.adListener;
            if (listener != null) {
                listener.onFailed(1);
            }
        }
    }

    public void notifyLoadFailure() {
        AdRequestHolder holder = callbackHolder;
        if (holder != null) {
            AdListener listener = holder.instance.adListener;
            if (listener != null) {
                listener.onFailed(1);
            }
        }
    }

    @Override
    public void show() {
        Activity activity = activityRef.get();
        // Without an activity or a loaded ad this does nothing. Errors thrown while showing are
        // swallowed, so show reports no failure.
        if (activity != null && rewardedAd != null) {
            try {
                // The content callback is set before show, so full-screen events from this display
                // reach RewardedContentCallback.
                rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(this));
                rewardedAd.show(activity, this::onUserEarnedReward);
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Follows holder, then reward listener, then presenter listener. If the holder, reward
     * listener or presenter listener is null, the notice is dropped, and callbackHolder is null
     * after destroy.
     */
    public void onUserEarnedReward(RewardItem reward) {
        AdRequestHolder holder = callbackHolder;
        if (holder != null) {
            RewardedMediationListener rewardListener = holder.instance.rewardListener;
            if (rewardListener != null) {
                RewardedVideoPresenter presenter = rewardListener.presenter;

                // Report reward completion to the integration.
                TappxRewardedVideoListener listener = presenter.listener;
                if (listener != null) {
                    listener.onRewardedVideoCompleted(presenter.rewardedVideo);

                }
            }
        }
    }

    @Override
    public void destroy() {
        // Clearing the holder stops later reward and failure notices. activityRef is left as it
        // is, but show does nothing without rewardedAd.
        rewardedAd = null;
        callbackHolder = null;
    }
}
