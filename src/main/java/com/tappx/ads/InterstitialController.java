/*
 * Chooses an ad adapter for an interstitial request and drives its load. loadItem walks the
 * factory list in order, and the first factory that supports the request creates the adapter. That
 * adapter gets the request, a lifecycle listener wrapping an InterstitialLoadListener, and a
 * clamped timeout armed on its timer, and then its load is called. onStart tears down the current
 * adapter and cancelPending does the same for the pending pair; both remove the timer's timeout
 * before destroying. onComplete only reports a load failure for a pending request.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitialListener;

import java.util.ArrayList;

/**
 * Loads interstitial ads through the first adapter factory that supports the request.
 */
public final class InterstitialController extends AdChainHandler {

    /**
     * AdAdapterFactory items are cast on use. List order sets priority.
     */
    public final ArrayList candidates;

    public PendingInterstitialRequest pendingRequest;

    public BaseAdAdapter currentLoader;
    public InterstitialLoadListener currentListener;

    public BaseAdAdapter pendingLoader;
    public InterstitialLoadListener pendingListener;

    public InterstitialController(ArrayList candidates) {
        this.candidates = candidates;
    }

    @Override
    public void onStart() {
        if (currentLoader != null) {
            LoadTimer timer = currentLoader.timer;
            // Removing the timeout runnable first keeps it from running against the adapter that
            // is destroyed next.
            timer.handler.removeCallbacks(timer.timeoutRunnable);
            currentLoader.destroy();
            currentLoader = null;
            currentListener = null;
        }
    }

    @Override
    public boolean loadItem(Context context, ParsedAd requestData) {
        int i = 0;
        int size = candidates.size();
        while (i < size) {
            AdAdapterFactory factory = (AdAdapterFactory) candidates.get(i);
            i++;
            if (factory.supports(requestData)) {
                currentLoader = factory.createAdapter();
                currentListener = new InterstitialLoadListener(this, currentLoader);

                BaseAdAdapter loader = currentLoader;
                InterstitialLoadListener listener = currentListener;
                try {
                    loader.adData = requestData;
                    loader.finished = false;
                    loader.listener = new AdLifecycleListener(loader, listener);
                    // Clamp the load timeout to 3-30 seconds.
                    long timeoutValue = loader.getTimeout(requestData);
                    // Examples: 1000 ms gives 3000, 12000 gives 12000 and 60000 gives 30000. The
                    // cast is reached only for values within that range, so it cannot overflow.
                    int timeout = 3000;
                    if (timeoutValue >= 3000L) {
                        timeout = 30000;
                        if (timeoutValue <= 30000L) {
                            timeout = (int) timeoutValue;
                        }
                    }
                    LoadTimer timer = loader.timer;
                    // Any earlier posting is removed before rearming, so only one timeout is
                    // pending per adapter.
                    timer.handler.removeCallbacks(timer.timeoutRunnable);
                    timer.handler.postDelayed(timer.timeoutRunnable, timeout);

                    loader.load(context, loader.listener, loader.adData);
                } catch (ClassCastException e) {
                    // A ClassCastException from wiring or loading is reported as failure code 4.
                    // The method still returns true because a matching factory was found.
                    listener.onFailed(4);
                }

                return true;
            }
        }
        // No factory accepted the request, so no adapter is created and the current one is left as
        // it was.
        return false;
    }

    @Override
    public void onComplete() {
        // Reports failure code 1 to the public listener only when a pending request's adapter has
        // not been destroyed. Without a request, nothing happens.
        PendingInterstitialRequest request = pendingRequest;
        if (request != null) {
            if (!request.adapter.destroyed) {
                TappxAdError adError = AdErrors.toTappxError(1);
                InterstitialAdapter adapter = request.adapter;
                TappxInterstitialListener listener = adapter.listener;
                if (listener != null) {
                    listener.onInterstitialLoadFailed(adapter.interstitial, adError);
                }
            }
        }
    }

    public final void cancelPending() {
        if (pendingLoader != null) {
            LoadTimer timer = pendingLoader.timer;
            timer.handler.removeCallbacks(timer.timeoutRunnable);
            pendingLoader.destroy();
            pendingLoader = null;
            pendingListener = null;
        }
    }
}
