package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;

/**
 * Front controller of one ad unit (1 = banner, 2 = interstitial). load() sends the request down
 * the pipeline with this object as the current ad; results come back through the two hooks.
 */
public abstract class AdErrors {
   public final int adType;
   // The Context that loads run on; InterstitialAdapter passes it to its controller.
   public final Context context;
   public final AdAdapter sink;
   public final ReportWrapper adCache;
   public final AdRequestController controller;
   public String adId;
   // Size variant for banners ("728x90", "300x250"; anything else is 320x50).
   public String variant;
   // Kept so a refresh can load again with the same request.
   public AdRequest lastRequest;
   // finished and destroyed are both set on teardown, so late results are ignored.
   public boolean destroyed;
   public boolean finished;
   public boolean loaded;

   public AdErrors(Context context, int adType) {
      this.adType = adType;
      this.context = context;
      TappxSdk sdk = TappxSdk.getInstance(context);
      this.sink = (AdAdapter) sdk.adAdapter.get();
      this.adCache = (ReportWrapper) sdk.creativeCache.get();
      this.controller = new AdRequestController(null, (BidParser) sdk.dataSource.get(), (AdCache) sdk.adCache.get(), null, null,
            (AdCallback) sdk.sessionStats.get());
   }

   public static TappxAdError toTappxError(int code) {
      // 1 no ad, 2 request failed (LoadError), 7 unparsable response; the rest (4 handler
      // mismatch, 5 timeout, 8 content error) fail inside the SDK.
      switch (code) {
         case 1:
            return TappxAdError.NO_FILL;
         case 2:
            return TappxAdError.NETWORK_ERROR;
         case 7:
            return TappxAdError.SERVER_ERROR;
         default:
            return TappxAdError.INTERNAL_ERROR;
      }
   }

   public void load(AdRequest request) {
      if (destroyed) {
         return;
      }
      onStart();
      loaded = false;
      lastRequest = request;
      controller.currentAd = this;
      controller.request(adType, request, adId, variant);
   }

   public void destroy() {
      destroyed = true;
      finished = true;
      controller.currentAd = null;
      onStart();
   }

   /** Stops whatever load is running; called before a new load and on teardown. */
   public abstract void onStart();

   public abstract void onResponse(AdLoadRequest response);

   public abstract void notifyError(TappxAdError error);
}
