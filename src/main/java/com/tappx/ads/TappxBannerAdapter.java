/*
 * Drives a TappxBanner's loading, refresh and impression logic. The constructor gets or creates
 * the SdkRegistry singleton, builds four loader factories from SDK components and gives them to a
 * BannerController, which onResponse starts on the server's ads. load decides whether auto-refresh
 * applies, and scheduleRefresh restarts the RefreshTimer after an error only once the banner has
 * been shown. checkImpression records a single impression when the pending ad is shown and at
 * least half visible.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

import java.util.ArrayList;

public final class TappxBannerAdapter extends AdErrors {
   public final TappxBanner banner;
   public final BannerController mediator;
   public TappxBannerListener bannerListener;
   public ParsedAd pendingAd;
   public boolean impressionSent;
   public boolean shown;
   /**
    * Starts true, so canRefresh stays false until load sees a request with no mediator, no bid and
    * no test ads.
    */
   public boolean isTestMode = true;
   public boolean refreshEnabled = true;
   public final AdCallback sessionStats;
   public final RefreshTimer refreshTimer;
   public int visiblePercent;

   public TappxBannerAdapter(final TappxBanner banner) {
      super(banner.getContext(), 1);
      BannerSlot bannerSlot = new BannerSlot(this);
      RefreshListenerAdapter refreshListener = new RefreshListenerAdapter(this);
      this.banner = banner;
      Context context = banner.getContext();
      SdkRegistry registry = SdkRegistry.instance;
      Context appContext = context.getApplicationContext();
      // The registry is checked again under the class lock, so only the first thread in creates
      // it, and it is built from the application context rather than the banner's.
      if (registry == null) {
         synchronized(SdkRegistry.class) {
            registry = SdkRegistry.instance;
            if (registry == null) {
               SdkRegistry.instance = new SdkRegistry(appContext);
               registry = SdkRegistry.instance;
            }
         }
      }
      // Factories are added in this order: renderer, composite, interstitial and then banner, and
      // BannerController receives them as one list.
      ArrayList factories = new ArrayList();
      AdAdapter rendererAdapter = (AdAdapter) TappxSdk.getInstance(registry.context).adAdapter.get();

      AdRendererFactory rendererFactory = new AdRendererFactory(rendererAdapter);
      factories.add(rendererFactory);

      AdAdapter compositeAdapter = (AdAdapter) TappxSdk.getInstance(registry.context).adAdapter.get();
      AdLoaderBridge requestEngine = (AdLoaderBridge) TappxSdk.getInstance(registry.context).adLoader.get();
      CompositeLoaderFactory compositeLoaderFactory = new CompositeLoaderFactory(compositeAdapter, requestEngine);
      factories.add(compositeLoaderFactory);
      AdAdapter adLoader = (AdAdapter) TappxSdk.getInstance(registry.context).adAdapter.get();
      InterstitialLoaderFactory loaderFactory = new InterstitialLoaderFactory(adLoader);
      factories.add(loaderFactory);
      adLoader = (AdAdapter) TappxSdk.getInstance(registry.context).adAdapter.get();
      BannerLoaderFactory bannerLoaderFactory = new BannerLoaderFactory(adLoader);
      factories.add(bannerLoaderFactory);
      this.mediator = new BannerController(factories);
      this.mediator.bannerSlot = bannerSlot;
      this.refreshTimer = new RefreshTimer();
      this.refreshTimer.listener = refreshListener;
      this.sessionStats = (AdCallback) TappxSdk.getInstance(registry.context).sessionStats.get();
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
      // A null request keeps the previous mode and timer state.
      if (request != null) {
         boolean hasMediation = request.getMediator() != null && !request.getMediator().isEmpty();
         boolean hasBid = request.getBid() != null && !request.getBid().isEmpty();
         boolean useTestAds = request.isUseTestAds();
         // Any mediator, bid or test-ads flag switches refresh off. For example, a request with
         // only a bid string disables refresh.
         this.isTestMode = hasMediation || hasBid || useTestAds;
         RefreshTimer timer = this.refreshTimer;
         timer.running = this.canRefresh();
         // When refresh is not allowed, the timer is paused and its elapsed time cleared, so any
         // later resume starts from zero.
         if (!timer.running) {
            timer.pause();
            timer.elapsedTime = 0L;
         }
      }

      super.load(request);
   }

   @Override
   public final void notifyError(TappxAdError errorType) {
      if (this.bannerListener != null) {
         this.bannerListener.onBannerLoadFailed(this.banner, errorType);
      }

      // A failed load still goes through scheduleRefresh, so the timer can restart after a
      // failure.
      this.scheduleRefresh();
   }

   public final boolean canRefresh() {
      return this.refreshEnabled && !this.isTestMode;
   }

   public final void scheduleRefresh() {
      RefreshTimer timer = this.refreshTimer;
      timer.running = this.canRefresh();
      if (!timer.running) {
         timer.pause();
         timer.elapsedTime = 0L;
      }
      // The timer restarts only after the banner has been shown. Elapsed time is cleared first, so
      // the full interval runs again.
      if (this.shown && this.canRefresh()) {
         timer = this.refreshTimer;
         if (timer.running) {
            timer.elapsedTime = 0L;
            timer.resume();
         }
      }

   }

   public final void checkImpression() {
      // The 50 threshold includes 50: a view 50 percent visible counts, and one at 49 percent does
      // not.
      boolean viewable = this.visiblePercent >= 50;
      // impressionSent makes the impression fire at most once. It also needs a pending ad, the banner
      // shown and the view viewable.
      if (!this.impressionSent) {
         ParsedAd ad = this.pendingAd;
         if (ad != null && this.shown && viewable) {
            this.impressionSent = true;
            AdMeta impressionAction = ad.impressionAction;
            if (impressionAction != null) {
               this.sink.dispatch(impressionAction);
            }
            AdCallback stats = this.sessionStats;
            // Session stats count the impression only while active, and the dispatch above happens
            // either way.
            if (stats.active) {
               ++stats.impressions;
            }
         }
      }

   }
}
