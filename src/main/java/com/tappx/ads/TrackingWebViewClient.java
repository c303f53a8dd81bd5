/*
 * WebViewClient for an ad creative. It reports page starts, loaded resources, errors and
 * intercepted responses to the brand-safety library. It turns every link click into click tracking
 * and, for some creatives, opens a URL outside the WebView. shouldOverrideUrlLoading returns true
 * in every case, so the WebView never navigates by itself.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public final class TrackingWebViewClient extends WebViewClient {

    public final AdState adCallback;

    public final Context context;

    public final AdUnit adData;

    public TrackingWebViewClient(AdState adCallback, AdUnit adData, Context context) {
        super();
        this.adCallback = adCallback;
        this.adData = adData;
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        BrandSafetyUtils.onWebViewPageStarted("com.tappx", view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        CreativeInfoManager.onResourceLoaded("com.tappx", view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        BrandSafetyUtils.onWebViewReceivedError("com.tappx", view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The library is given the default response, and whatever it returns is what the WebView
        // receives.
        return CreativeInfoManager.onWebViewResponseWithHeaders("com.tappx", view, request, super.shouldInterceptRequest(view, request));
    }

    public boolean handleUrlOverride(WebView view, String url) {
        // Click trackers fire with the current playhead before the URL is chosen, even when no URL
        // ends up being opened.
        EventDispatcher.dispatchEvents(this.adData.clickTrackers, 0, this.adCallback.playhead, null, this.context);
        CreativeResource action = this.adData.resource;
        // Pick the URL to open for the ad's click action.
        String adUrl = url;
        // Ordinals 1 and 2 open the clicked URL. Ordinal 0 opens the ad's clickUrl for format 2 or
        // the clicked URL for format 3. Every other case opens nothing.
        int target = IntEnums.ordinal(action.kind);
        if (target != 0) {
            if (target != 1 && target != 2) {
                adUrl = null;
            }
        } else {
            int mode = action.format;
            if (2 == mode) {
                adUrl = this.adData.clickUrl;
            } else if (3 != mode) {
                adUrl = null;
            }
        }
        // A null or empty choice, including an empty clickUrl, skips opening.
        if (!TextUtils.isEmpty(adUrl)) {
            MainThread.executeTask(new UrlOpenTask(this.context), new String[]{adUrl});
        }
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Writes a fixed trace line to the library's logger.
        Logger.d("Tappx|SafeDK: Execution> Lcom/tappx/a/jj;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
        boolean result = handleUrlOverride(view,url);
        BrandSafetyUtils.onShouldOverrideUrlLoading("com.tappx", view, url, result);
        return result;
    }
}
