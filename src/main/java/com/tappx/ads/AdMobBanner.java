package com.tappx.ads;

import android.view.View;

/**
 * A Google banner as the banner chain drives it. No library types here, so StubInterstitialAd can
 * stand in when the library is absent.
 */
public interface AdMobBanner {
    void setListener(BannerLoadListener listener, Runnable onClicked);

    void configure(String adUnitId, int width, int height);

    void destroy();

    View getView();

    void loadAd();
}
