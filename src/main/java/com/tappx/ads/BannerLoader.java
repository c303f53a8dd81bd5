/*
 * Picks and drives one Google banner on each start. An AdMob unit id goes to an AdMobBanner and
 * any other id to an AdManagerBanner, each replaced by a stub when the library class cannot be
 * found. The callback gets the banner's events and clicks. stop detaches each created banner's
 * listener before destroying it and clears the field.
 */
package com.tappx.ads;

import android.content.Context;

/** The mediated Google banner for an ExtrasAdRequest. */
public final class BannerLoader extends AbstractAdController {
    public AdManagerBanner banner;
    public AdMobBanner adMobBanner;

    public BannerLoader(AdAdapter host) {
        super(host);
    }

    public static boolean hasGoogleAds() {
        try {
            // Throwable also covers linkage errors when the ads library is absent or incomplete.
            Class.forName("com.google.android.gms.ads.admanager.AdManagerAdView");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void start(Context context, BannerListener callback, ParsedAd request) {
        ExtrasAdRequest ad = (ExtrasAdRequest) request;
        // An AdMob unit ("ca-app-pub-...") loads in an AdView, any other in an AdManagerAdView.
        if (ad.adUnitId != null && ad.adUnitId.startsWith("ca-app-pub-")) {
            // The library check runs again on every start.
            adMobBanner = hasGoogleAds() ? new AdMobBannerAdapter(context) : new StubInterstitialAd();
            adMobBanner.configure(ad.adUnitId, 0, 0);
            adMobBanner.setListener(callback, callback::onClicked);
            adMobBanner.loadAd();
            return;
        }
        banner = hasGoogleAds() ? new AdManagerBannerAdapter(context, new EmptySetHolder()) : new StubBannerAd();
        // The content URL is the Google ad unit id; size 0x0 keeps the standard banner.
        banner.configure(ad.adUnitId, 0, 0, ad.extras);
        banner.setListener(callback, callback::onClicked);
        banner.loadAd();
    }

    @Override
    public void stop() {
        // Both fields are checked because either branch of start may have set one.
        if (banner != null) {
            banner.setListener(null, null);
            banner.destroy();
            banner = null;
        }
        if (adMobBanner != null) {
            adMobBanner.setListener(null, null);
            adMobBanner.destroy();
            adMobBanner = null;
        }
    }

    @Override
    public long getTimeout(ParsedAd request) {
        int timeout = ((ExtrasAdRequest) request).timeout;
        // A timeout of 0 or below falls back to 15000 ms.
        return timeout > 0 ? timeout : 15000L;
    }
}
