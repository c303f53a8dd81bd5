package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class WebViewBannerAdapter implements AdContent {
    public final Context context;
    public final WebViewListener webViewListener;
    public AdViewCallback listener;
    public AdHostView webView;

    public WebViewBannerAdapter(Context context) {
        this.context = context;
        this.webViewListener = new WebViewListener(this);
    }

    /**
     * Any failure while building the web view returns an empty LinearLayout and reports onError,
     * so callers always get a non-null view.
     */
    @Override
    public final View load(int viewType, String adContent, LoadOptions options) {
        try {
            createWebViewIfNeeded(viewType, adContent, options);
            return webView;
        } catch (Exception ignore) {
            LinearLayout emptyView = new LinearLayout(context);

            if (listener != null) {
                listener.onError();
            }

            return emptyView;
        }
    }

    private void createWebViewIfNeeded(int viewType, String adContent, LoadOptions options) {
        // The web view is built once. Later calls return it without loading the new content.
        if (webView == null) {
            boolean transparent = options != null && options.transparent;
            webView = new AdHostView(context, transparent);
            webView.setListener(webViewListener); // Webview dispatches events to this class
            // Autoplay is on for viewType 1 or when the debug flag is set.
            if (viewType == 1 || DebugFlags.enabled) {
                webView.enableMediaAutoplay();
            }
            webView.loadDataWithBaseURL(null, adContent, "text/html", "utf-8", null);
        }
    }

    public final void setVisible(boolean visible) {
    }

    @Override
    public final void show() {
        if (this.webView == null) {
            return;
        }
        ViewTapSimulator.simulateTap(webView);
    }

    @Override
    public final void destroy() {
        // The listener is cleared before destroy so no callbacks reach this adapter during
        // teardown.
        if (this.webView != null) {
            this.webView.setListener(null);
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public final void pause(boolean finishing) {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void setListener(AdViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void bindView(View view) {
        // Needs the bridge. The view is registered as a close-button obstruction with the
        // viewability registry.
        if (webView == null || webView.tracker == null) {
            return;
        }
        webView.tracker.viewabilityRegistry.addObstruction(view, ObstructionPurpose.CLOSE_BUTTON);
    }
}
