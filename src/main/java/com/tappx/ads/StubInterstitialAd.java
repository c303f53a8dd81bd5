package com.tappx.ads;

import android.view.View;

import java.util.logging.Logger;

/**
 * Interstitial that never loads: loadAd always reports error 3, and getView returns null.
 */
public final class StubInterstitialAd implements InterstitialAd {

    public AdListener callback;

    @Override
    public final void bind(final AdListener callback, final LoadCallback ignored) {
        this.callback = callback;
    }

    @Override
    public final void onEvent(final String type, final int index, final int total) {
        // This is a stub, so no implementation is required.
    }

    @Override
    public final void destroy() {
        // This is a stub, so no implementation is required.
    }

    @Override
    public final void loadAd() {
        Logger logger = TappxLog.logger;
        // bind must come first; without a callback this throws NullPointerException.
        callback.onError(3);
    }

    @Override
    public final View getView() {
        return null;
    }
}
