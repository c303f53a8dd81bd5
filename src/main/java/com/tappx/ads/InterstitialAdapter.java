package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import java.util.ArrayList;

public final class InterstitialAdapter extends AdErrors {

    public final InterstitialController pipeline;

    public AdAdapter2 pendingAd;

    public boolean shown;

    public final TappxInterstitial interstitial;

    public TappxInterstitialListener listener;

    public InterstitialAdapter(TappxInterstitial sdk, Context ctx){
        super(ctx, 2);
        InterstitialCallback callback = new InterstitialCallback(this);
        interstitial = sdk;
        TappxSdk core;
        // The SDK instance is fetched while holding the SdkComponents class lock.
        synchronized (SdkComponents.class) {
            core = TappxSdk.getInstance(ctx);
        }
        // The factories are handed to the controller in this order.
        ArrayList steps = new ArrayList<>();
        steps.add(new AdSessionFactory((AdLoader) core.adLoader.get(), (ParserPool) core.parserPool.get()));
        steps.add(new SessionFactory((AdLoader) core.adLoader.get(), (EventTracker) core.eventTracker.get(), (ParserPool) core.parserPool.get()));
        steps.add(new InterstitialAdapterFactory((AdLoader) core.adLoader.get(), core.mutex, (ParserPool) core.parserPool.get()));
        steps.add(new AdManagerInterstitialFactory((AdLoader) core.adLoader.get(), core.jobQueue, (ParserPool) core.parserPool.get()));
        steps.add(new BasicInterstitialFactory((AdLoader) core.adLoader.get(), (ParserPool) core.parserPool.get()));
        pipeline = new InterstitialController(steps);
        pipeline.pendingRequest = callback;
    }

    @Override
    public final void onStart(){
        pipeline.onStart();
    }

    @Override
    public final void dispatch(AdResponse response){
        pipeline.start(this.requestConfig, response);
    }

    @Override
    public final void notifyLoadFailed(TappxAdError error){
        if(listener != null) {
            listener.onInterstitialLoadFailed(interstitial, error);
        }
    }

    public final void notifyShown() {
        // Without a pending ad there is nothing to show, and the cache is left untouched.
        if(pendingAd == null) return;

        // Drop the shown ad from the cache.
        String id = this.adId;
        ReportWrapper cache = this.adCache;
        // Removal locks on the entries map, the same lock ExpiryCleaner holds while it scans.
        synchronized (cache.entries) {
            cache.entries.remove(id);
        }
        // The cleanup task is cancelled once no cached entries remain.
        if (cache.entries.isEmpty()) {
            cache.handler.removeCallbacks(cache.cleanupTask);
        }
        if(pendingAd!=null){
            if(listener != null) {
                listener.onInterstitialShown(interstitial);
            }
            // The listener hears of the show before show runs. Clearing pendingAd makes a second
            // notifyShown do nothing.
            pendingAd.show();
            pendingAd=null;
        }
    }
}
