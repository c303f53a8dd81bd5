package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

import java.util.ArrayList;

/**
 * Banner adapter that wires a BannerController with four loader factories, drives the refresh
 * timer and counts at most one impression per load.
 */
public final class TappxBannerAdapter extends AdErrors {
   public final TappxBanner banner;
   public final BannerController mediator;
   public TappxBannerListener bannerListener;
   public ParsedAd pendingAd;
   public boolean loadedOnce;
   public boolean shown;
   public boolean isTestMode = true;
   public boolean refreshEnabled = true;
   public final AdCallback statsCounter;
   public final RefreshTimer refreshTimer;
   public int visiblePercent;

   public TappxBannerAdapter(final TappxBanner banner) {
      super(banner.getContext(), 1);
      BannerSlot listener = new BannerSlot(this);
      RefreshListenerAdapter eventListener = new RefreshListenerAdapter(this);
      this.banner = banner;
      Context context = banner.getContext();
      SdkRegistry registry = SdkRegistry.instance;
      Context ctx = context.getApplicationContext();
      // Double-checked lazy creation of the shared registry. It is built on the application
      // context, so it does not hold the banner's activity.
      if (registry == null) {
         synchronized(SdkRegistry.class) {
            registry = SdkRegistry.instance;
            if (registry == null) {
               SdkRegistry.instance = new SdkRegistry(ctx);
               registry = SdkRegistry.instance;
            }
         }
      }
      // The factories go to BannerController as one list, in this order.
      ArrayList factories = new ArrayList();
      AdAdapter aux = (AdAdapter) TappxSdk.getInstance(registry.context).adLoader.get();

      AdRendererFactory c = new AdRendererFactory(aux);
      factories.add(c);

      AdAdapter compositeAdapter = (AdAdapter) TappxSdk.getInstance(registry.context).adLoader.get();
      AdLoaderBridge requestEngine = (AdLoaderBridge) TappxSdk.getInstance(registry.context).eventTracker.get();
      CompositeLoaderFactory compositeLoaderFactory = new CompositeLoaderFactory(compositeAdapter, requestEngine);
      factories.add(compositeLoaderFactory);
      AdAdapter adLoader = (AdAdapter) TappxSdk.getInstance(registry.context).adLoader.get();
      InterstitialLoaderFactory loaderFactory = new InterstitialLoaderFactory(adLoader);
      factories.add(loaderFactory);
      adLoader = (AdAdapter) TappxSdk.getInstance(registry.context).adLoader.get();
      BannerLoaderFactory bannerLoaderFactory = new BannerLoaderFactory(adLoader);
      factories.add(bannerLoaderFactory);
      this.mediator = new BannerController(factories);
      this.mediator.bannerSlot = listener;
      this.refreshTimer = new RefreshTimer();
      this.refreshTimer.listener = eventListener;
      this.statsCounter = (AdCallback) TappxSdk.getInstance(registry.context).parserPool.get();
   }

   @Override
   public final void onStart() {
      this.mediator.onStart();
   }

   @Override
   public final void onResponse(AdLoadRequest request) {
      this.mediator.start(this.banner.getContext(), request);
   }

   @Override
   public final void load(AdRequest request) {
      // A null request leaves test mode and the timer unchanged.
      if (request != null) {
         boolean hasMediation = request.getMediator() != null && !request.getMediator().isEmpty();
         boolean hasBid = request.getBid() != null && !request.getBid().isEmpty();
         boolean f = request.isUseTestAds();
         // Mediation, a bid or test ads each count as test mode, and test mode turns auto-refresh
         // off.
         this.isTestMode = hasMediation || hasBid || f;
         RefreshTimer p = this.refreshTimer;
         // When refresh is not allowed, the timer is paused and its elapsed time cleared.
         p.running = this.canRefresh();
         if (!p.running) {
            p.pause();
            p.elapsedTime = 0L;
         }
      }

      super.load(request);
   }

   @Override
   public final void notifyError(TappxAdError errorType) {
      if (this.bannerListener != null) {
         this.bannerListener.onBannerLoadFailed(this.banner, errorType);
      }

      // A failed load still schedules the next refresh.
      this.scheduleRefresh();
   }

   public final boolean canRefresh() {
      return this.refreshEnabled && !this.isTestMode;
   }

   public final void scheduleRefresh() {
      RefreshTimer p = this.refreshTimer;
      p.running = this.canRefresh();
      if (!p.running) {
         p.pause();
         p.elapsedTime = 0L;
      }
      // The countdown restarts from zero only while the banner is shown and refresh is allowed.
      if (this.shown && this.canRefresh()) {
         p = this.refreshTimer;
         if (p.running) {
            p.elapsedTime = 0L;
            p.resume();
         }
      }

   }

   public final void checkImpression() {
      // Viewable means at least 50 percent visible, so 49 does not count.
      boolean viewable = this.visiblePercent >= 50;
      // loadedOnce makes the impression fire at most once. It also needs a pending ad, the banner
      // shown and the view viewable.
      if (!this.loadedOnce) {
         ParsedAd ad = this.pendingAd;
         if (ad != null && this.shown && viewable) {
            this.loadedOnce = true;
            AdMeta trackingUrl = ad.impressionAction;
            if (trackingUrl != null) {
               AdAdapter j = this.sink;
               j.dispatch(trackingUrl);
            }
            AdCallback r = this.statsCounter;
            if (r.active) {
               // The counter only grows while the stats callback is enabled.
               ++r.impressions;
            }
         }
      }

   }
}
