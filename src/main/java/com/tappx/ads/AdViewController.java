/*
 * Passes ad view callbacks on to the host held in the config, and sizes a loaded view before the
 * host receives it. Dismiss and error both reach the host as error code 8, and close-enabled
 * events are dropped.
 */
package com.tappx.ads;

import android.view.View;
import android.view.ViewGroup;

public final class AdViewController implements AdViewCallback {
    public final AdViewConfig config;

    public AdViewController(AdViewConfig config) {
        this.config = config;
    }

    @Override
    public void onLoaded(View view) {
        // The host gets the view already sized to config.widthPx by config.heightPx.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                config.widthPx,
                config.heightPx
        );
        view.setLayoutParams(params);
        config.host.onLoaded(view);
    }

    @Override
    public void onClicked() {
        config.host.onClicked();
    }

    @Override
    public void onCollapsed() {
        config.host.onExpanded();
    }

    @Override
    public void onClose() {
        config.host.onCollapsed();
    }

    @Override
    public void onDismiss() {
        config.host.onError(8);
    }

    @Override
    public void onError() {
        config.host.onError(8);
    }

    @Override
    public void onCloseEnabled() {
        // Nothing to do
    }
}
