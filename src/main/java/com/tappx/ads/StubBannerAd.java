package com.tappx.ads;

import android.os.Bundle;
import android.view.View;

import java.util.logging.Logger;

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
    public final void configure(final String type, final int index, final int total, final Bundle payload) {
        // This is a stub, so no implementation is required.
    }

    @Override
    public final void destroy() {
        // This is a stub, so no implementation is required.
    }

    @Override
    public final void loadAd() {
        Logger logger = TappxLog.logger;
        // setListener must come first; without a listener this throws NullPointerException.
        callback.onError(3);
    }

    @Override
    public final View getView() {
        return null;
    }
}
