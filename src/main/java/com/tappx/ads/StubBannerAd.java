package com.tappx.ads;

import android.os.Bundle;
import android.view.View;

/**
 * Banner that never loads: loadAd always reports error 3, and getView returns null.
 */
public final class StubBannerAd implements AdManagerBanner {

    public BannerLoadListener callback;

    @Override
    public final void setListener(final BannerLoadListener callback, final Runnable ignored) {
        this.callback = callback;
    }

    @Override
    public final void configure(final String adUnitId, final int width, final int height, final Bundle extras) {

        // This is a stub, so no implementation is required.
    }

    @Override
    public final void destroy() {
        // This is a stub, so no implementation is required.
    }

    @Override
    public final void loadAd() {
        // setListener must come first; without a listener this throws NullPointerException.
        callback.onError(3);
    }

    @Override
    public final View getView() {
        return null;
    }
}
