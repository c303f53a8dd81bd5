/*
 * Keeps a list of preloading slots that all share one request issuer, one random source, the SDK's
 * host and one main-looper handler. store() appends a new slot for a config and can start its
 * first load at once. find() scans the slots in insertion order and returns the first whose
 * request matches, or null.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import com.tappx.sdk.android.AdRequest;

import java.util.ArrayList;
import java.util.Random;

/**
 * The preloading slots, one per unit and format.
 */
public final class AdCache {
    public final ArrayList<AdRefreshScheduler> schedulers = new ArrayList<>();
    public final AdLoaderHost adLoader;
    public final RandomSource random = new RandomSource(new Random());
    public final AdAdapter host;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AdCache(TappxSdk sdk) {
        this.adLoader = new AdLoaderHost((AdLoaderBridge) sdk.adLoader.get());
        this.host = (AdAdapter) sdk.adAdapter.get();
    }

    /**
     * When two slots match, the one stored earliest wins.
     */
    public AdRefreshScheduler find(int type, AdRequest request, String adUnitId, String size) {
        for (AdRefreshScheduler scheduler : schedulers) {
            if (scheduler.matchesRequest(type, request, adUnitId, size)) {
                return scheduler;
            }
        }
        return null;
    }

    // A started slot preloads the ad that the next request for its unit and format takes.
    public void store(AdConfig config, boolean start) {
        AdRefreshScheduler scheduler = new AdRefreshScheduler(config, adLoader, random, host, handler);
        schedulers.add(scheduler);
        if (start) {
            scheduler.requestAd();
        }
    }
}
