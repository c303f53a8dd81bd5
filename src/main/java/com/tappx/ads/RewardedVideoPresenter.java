package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;

import java.util.ArrayList;

/**
 * Front controller of one TappxRewardedVideo (ad type 3): loads through RewardedChainController,
 * shows the loaded ad and passes its reward and close to the app's listener.
 */
public final class RewardedVideoPresenter extends AdErrors implements AdOptions {
    public final TappxRewardedVideo rewardedVideo;
    public final RewardedChainController pipeline;
    public TappxRewardedVideoListener listener;
    // The loaded ad, until it is shown.
    public AbstractAdLoader pendingAd;

    public RewardedVideoPresenter(TappxRewardedVideo rewardedVideo, Context context) {
        super(context, 3);
        this.rewardedVideo = rewardedVideo;
        // Handlers in priority order: VAST video, then a Google rewarded unit.
        ArrayList<AdHandler> handlers = new ArrayList<>();
        handlers.add(new NativeAdFactory(sink));
        handlers.add(new AdHandler() {
            @Override
            public boolean canLoad(ParsedAd item) {
                return item instanceof GoogleAdRequest;
            }

            @Override
            public AbstractAdLoader getLoadTask() {
                return new GoogleRewardedAdapter(sink, null);
            }
        });
        this.pipeline = new RewardedChainController(this, handlers);
    }

    @Override
    public void onStart() {
        pipeline.onStart();
    }

    @Override
    public void onResponse(AdLoadRequest response) {
        pipeline.start(context, response);
    }

    @Override
    public void notifyError(TappxAdError error) {
        if (listener != null) {
            listener.onRewardedVideoLoadFailed(rewardedVideo, error);
        }
    }

    /** Shows the loaded ad once; without one nothing happens. */
    public void show() {
        AbstractAdLoader ad = pendingAd;
        if (ad != null) {
            pendingAd = null;
            ad.prepare(this, new PlaybackSnapshot());
        }
    }

    @Override
    public void onCompleted() {
        if (listener != null) {
            listener.onRewardedVideoCompleted(rewardedVideo);
        }
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onRewardedVideoClosed(rewardedVideo);
        }
    }
}
