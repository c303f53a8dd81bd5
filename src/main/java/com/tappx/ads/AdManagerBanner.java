package com.tappx.ads;

import android.os.Bundle;
import android.view.View;

/**
 * An Ad Manager banner as the banner chain drives it; the extras become custom targeting. No
 * library types here, so StubBannerAd can stand in when the library is absent.
 */
public interface AdManagerBanner {
    void setListener(BannerLoadListener listener, Runnable onClicked);

    void configure(String adUnitId, int width, int height, Bundle extras);

    void destroy();

    View getView();

    void loadAd();
}
