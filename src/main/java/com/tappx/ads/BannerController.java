/*
 * Picks and runs a banner loader for each ad in the chain. loadItem gives the ad to the first
 * AdFormatHandler in loaders that accepts it, then wraps the new loader in a BannerAdapterListener
 * and starts it under a clamped timeout. onStart cancels and stops the active loader. onComplete
 * reports error 1 to the banner listener and schedules a refresh. destroyBanner detaches the
 * pending loader's view and stops that loader.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBannerListener;

import java.util.ArrayList;

public final class BannerController extends AdChainHandler
{
    public final ArrayList loaders;
    public AbstractAdController activeLoader;
    public AbstractAdController pendingLoader;
    public BannerAdapterListener activeListener;
    public BannerAdapterListener pendingListener;
    public BannerSlot bannerSlot;
    
    public BannerController(final ArrayList loaders) {
        this.loaders = loaders;
    }
    
    @Override
    public final void onStart() {
        // The pending timeout is removed before the loader stops, so the stopped loader's timer
        // cannot fire later. activeLoader and activeListener are then cleared together.
        if (this.activeLoader != null) {
            final LoadTimer timer = this.activeLoader.timer;
            timer.handler.removeCallbacks(timer.timeoutRunnable);
            this.activeLoader.stop();
            this.activeLoader = null;
            this.activeListener = null;
        }
    }
    
    @Override
    public final boolean loadItem(final Context context, final ParsedAd adData) {
        // Only the first handler that accepts the ad is used. If no handler accepts it, false is
        // returned and no field changes.
        for (final Object item : this.loaders) {
            final AdFormatHandler adFormatHandler = (AdFormatHandler) item;
            if (adFormatHandler.accepts(adData)) {
                final AbstractAdController loader = adFormatHandler.getRenderer();
                this.activeLoader = loader;
                final BannerAdapterListener listener = new BannerAdapterListener(this, loader);
                this.activeListener = listener;
                try {
                    // These fields are set before the timer is armed and start is called, so
                    // the callback and the timeout both see this request.
                    loader.request = adData;
                    loader.finished = false;
                    loader.callback = new BannerListener(loader, listener);
                    // Keep the load timeout between 3 and 30 seconds.
                    long timeout = loader.getTimeout(adData);
                    if (timeout < 3000L) {
                        timeout = 3000L;
                    } else if (timeout > 30000L) {
                        timeout = 30000L;
                    }
                    // For example, a getTimeout of 1000 becomes 3000 and 45000 becomes 30000. Any
                    // earlier timeout on this timer is removed before the new one is posted, so at
                    // most one stays pending.
                    final LoadTimer timer = loader.timer;
                    timer.handler.removeCallbacks(timer.timeoutRunnable);
                    timer.handler.postDelayed(timer.timeoutRunnable, timeout);
                    loader.start(context, loader.callback, loader.request);
                } catch (final ClassCastException ex) {
                    listener.onError(4);
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void onComplete() {
        // Nothing is reported once the banner adapter is destroyed. Otherwise the listener, if one
        // is set, receives error 1, and a refresh is scheduled either way.
        if (this.bannerSlot != null && !this.bannerSlot.banner.destroyed) {
            final TappxAdError error = AdErrors.toTappxError(1);
            final TappxBannerAdapter adapter = this.bannerSlot.banner;
            final TappxBannerListener bannerListener = adapter.bannerListener;
            if (bannerListener != null) {
                bannerListener.onBannerLoadFailed(adapter.banner, error);
            }
            adapter.scheduleRefresh();
        }
    }
    
    public final void destroyBanner() {
        // The view comes from the pending listener's viewRef and is removed from its parent when
        // that parent is a ViewGroup. The loader's timer is then cancelled, the loader is stopped,
        // and both pending fields are cleared.
        if (this.pendingLoader != null) {
            View view;
            if (this.pendingListener.viewRef != null) {
                view = (View) this.pendingListener.viewRef.get();
            }
            else {
                view = null;
            }
            if (view != null) {
                final ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(view);
                }
            }
            final AbstractAdController loader = this.pendingLoader;
            final LoadTimer timer = loader.timer;
            timer.handler.removeCallbacks(timer.timeoutRunnable);
            loader.stop();
            this.pendingLoader = null;
            this.pendingListener = null;
        }
    }
}
