package com.tappx.ads;

/**
 * Drives the OMID session of one web view from its events: 2 attached or page ready, 3 detached,
 * 4 visibility changed.
 */
public final class AdTracker implements WebViewEventsListener {
    public AdWebView webView;
    public final ViewabilitySession viewabilityRegistry;
    public boolean started;
    public boolean visible;
    public boolean ready;

    public AdTracker(AdWebView webView, ViewabilitySession viewabilityRegistry) {
        this.webView = webView;
        this.viewabilityRegistry = viewabilityRegistry;
        this.visible = webView.visible;
        webView.setWebviewEventsListener(this);
    }

    public void handleEvent(int event) {
        if (event == 3) {
            // Raw state 5: finish the session.
            viewabilityRegistry.setState(5);
            return;
        }
        if (event == 2) {
            // From the first ready page on, attaching the view is reported too.
            started = true;
        }
        if (!ready || webView == null) {
            return;
        }
        // Raw state 2 (loaded) once the page is ready, then 4 (impression) while attached and visible.
        viewabilityRegistry.setState(2);
        if (webView.isAttachedToWindow() && visible) {
            viewabilityRegistry.setState(4);
        }
    }
}
