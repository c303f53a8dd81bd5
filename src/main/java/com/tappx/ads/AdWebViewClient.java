/*
 * WebView client for ad pages. It passes page, resource, error and URL events to the SafeDK
 * brand-safety and creative hooks under the "com.tappx" tag, and keeps the shared WebViewState up
 * to date. The first finished page marks the state loaded, notifies its controller and tells the
 * view's AdTracker that it is ready. WebViewState.handleUrl decides whether a URL load is
 * overridden.
 */
package com.tappx.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.util.logging.Level;

public final class AdWebViewClient extends BaseWebViewClient
{
    public final WebViewState state;
    
    public AdWebViewClient(final WebViewState state) {
        this.state = state;
    }
    
    @Override
    public void onLoadResource(final WebView webView, final String url) {
        super.onLoadResource(webView, url);
        CreativeInfoManager.onResourceLoaded("com.tappx", webView, url);
    }
    
    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        // pageLoaded is checked and set here, so only the first onPageFinished call takes effect
        // and every later one does nothing.
        if (!this.state.pageLoaded) {
            this.state.pageLoaded = true;
            if (this.state.controller != null) {
                this.state.controller.onReady();
            }
            final AdWebView adWebView = this.state.webView;
            if (adWebView != null) {
                final WebViewEventsListener eventsListener = adWebView.eventsListener;
                if (eventsListener != null) {
                    // The events listener is cast to AdTracker, so any other listener type throws
                    // ClassCastException here. ready is set before events 2 and 4 are handled, in
                    // that order.
                    final AdTracker tracker = (AdTracker)eventsListener;
                    tracker.ready = true;
                    tracker.handleEvent(2);
                    tracker.handleEvent(4);
                }
            }
        }
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        BrandSafetyUtils.onWebViewPageStarted("com.tappx", webView, url);
    }
    
    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        Logger.d("Tappx|SafeDK: Execution> Lcom/tappx/a/l9;->onReceivedError(Landroid/webkit/WebView;ILjava/lang/String;Ljava/lang/String;)V");
        BrandSafetyUtils.onWebViewReceivedError("com.tappx", webView, errorCode, description, failingUrl);
        // Load errors are logged at CONFIG level with their description only, before the default
        // handling runs.
        TappxLog.logger.log(Level.CONFIG, "Error: " + description, (Throwable)null);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Logger.d("Tappx|SafeDK: Execution> Lcom/tappx/a/l9;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
        // The result of handleUrl is both reported to BrandSafetyUtils and returned. Per
        // WebViewClient, true stops the WebView from loading the URL itself.
        final boolean handled = this.state.handleUrl(url);
        BrandSafetyUtils.onShouldOverrideUrlLoading("com.tappx", webView, url, handled);
        return handled;
    }
}
