/*
 * Drives interstitial loading for one TappxInterstitial. The constructor assembles five adapter
 * factories from the SDK's shared services into an InterstitialController, responses are handed to
 * that controller, and load errors go to the publisher listener. notifyShown removes the shown ad
 * from the cache, notifies the listener and shows the pending ad once.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import java.util.ArrayList;

public final class InterstitialAdapter extends AdErrors {

    public final InterstitialController pipeline;

    public BaseAdAdapter pendingAd;

    public boolean shown;

    public final TappxInterstitial interstitial;

    public TappxInterstitialListener listener;

    public InterstitialAdapter(TappxInterstitial interstitial, Context ctx){
        super(ctx, 2);
        PendingInterstitialRequest callback = new PendingInterstitialRequest(this);
        this.interstitial = interstitial;
        TappxSdk core;
        // The SDK instance is fetched while holding the SdkRegistry class lock.
        synchronized (SdkRegistry.class) {
            core = TappxSdk.getInstance(ctx);
        }
        // The factories are passed in this order. Each gets the same adAdapter and sessionStats
        // instances, and some also take the loader, mutex or job queue.
        ArrayList steps = new ArrayList<>();
        steps.add(new AdSessionFactory((AdAdapter) core.adAdapter.get(), (AdCallback) core.sessionStats.get()));
        steps.add(new SessionFactory((AdAdapter) core.adAdapter.get(), (AdLoaderBridge) core.adLoader.get(), (AdCallback) core.sessionStats.get()));
        steps.add(new InterstitialAdapterFactory((AdAdapter) core.adAdapter.get(), core.mutex, (AdCallback) core.sessionStats.get()));
        steps.add(new AdManagerInterstitialFactory((AdAdapter) core.adAdapter.get(), core.jobQueue, (AdCallback) core.sessionStats.get()));
        steps.add(new BasicInterstitialFactory((AdAdapter) core.adAdapter.get(), (AdCallback) core.sessionStats.get()));
        pipeline = new InterstitialController(steps);
        // Set after construction so the controller can report back through this adapter.
        pipeline.pendingRequest = callback;
    }

    @Override
    public final void onStart(){
        pipeline.onStart();
    }

    @Override
    public final void onResponse(AdLoadRequest response){
        pipeline.start(this.context, response);
    }

    @Override
    public final void notifyError(TappxAdError error){
        if(listener != null) {
            listener.onInterstitialLoadFailed(interstitial, error);
        }
    }

    public final void notifyShown() {
        // A second call after a show finds pendingAd null and returns, so the ad is shown at most
        // once per load.
        if(pendingAd == null) return;

        // Drop the shown ad from the cache.
        ReportWrapper cache = this.adCache;
        synchronized (cache.entries) {
            cache.entries.remove(adId);
        }
        // Once the cache is empty, its expiry cleanup is cancelled.
        if (cache.entries.isEmpty()) {
            cache.handler.removeCallbacks(cache.cleanupTask);
        }
        if(pendingAd!=null){
            if(listener != null) {
                // The listener is told before show runs.
                listener.onInterstitialShown(interstitial);
            }
            pendingAd.show();
            pendingAd=null;
        }
    }
}
