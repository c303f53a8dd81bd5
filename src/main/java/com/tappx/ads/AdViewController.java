package com.tappx.ads;

import android.view.View;
import android.view.ViewGroup;

public final class AdViewController implements AdViewCallback {
    public final AdViewConfig config;

    public AdViewController(AdViewConfig config) {
        this.config = config;
    }

    @Override
    public void onViewAttached(View view) {
        // The view is sized from config before the host receives it, so the host always gets it
        // with layout params already set.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                config.width,
                config.height
        );
        view.setLayoutParams(params);
        config.host.onLoaded(view);
    }

    @Override
    public void onAdShown() {
        config.host.onClicked();
    }

    @Override
    public void onAdPaused() {
        config.host.onExpanded();
    }

    @Override
    public void onAdResumed() {
        config.host.onCollapsed();
    }

    @Override
    public void onAdHidden() {
        config.host.onError(8);
    }

    @Override
    public void onAdCollapsed() {
        config.host.onError(8);
    }

    @Override
    public void onAdDestroyed() {
        // Nothing to do
    }
}
