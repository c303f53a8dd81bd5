package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Web content for markup that uses MRAID. The page's mraid.js is answered locally with a small
 * bridge; its calls become AdViewCallback events (open = click, close, useCustomClose = close
 * enabled).
 */
public final class MraidAdContent implements AdContent {
    /** The mraid object the creative sees; calls go to the "mraidBridge" interface. */
    public static final String MRAID_JS = "window.mraid={"
            + "getState:function(){return 'default';},getVersion:function(){return '2.0';},"
            + "isViewable:function(){return true;},addEventListener:function(){},removeEventListener:function(){},"
            + "getPlacementType:function(){return 'interstitial';},"
            + "open:function(u){mraidBridge.open(u);},close:function(){mraidBridge.close();},"
            + "useCustomClose:function(b){mraidBridge.useCustomClose(!!b);}};";

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AdViewCallback listener;
    public WebView webView;

    public MraidAdContent(Context context) {
        this.context = context;
    }

    @Override
    public View load(int viewType, String markup, LoadOptions options) {
        if (webView != null) return webView;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        if (options != null && options.transparent) webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(options == null || !options.muted);
        webView.addJavascriptInterface(new Bridge(), "mraidBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().endsWith("mraid.js")) {
                    return new WebResourceResponse("text/javascript", "utf-8",
                            new ByteArrayInputStream(MRAID_JS.getBytes(StandardCharsets.UTF_8)));
                }
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null && view == webView) listener.onLoaded(view);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, android.webkit.WebResourceError error) {
                if (request.isForMainFrame() && listener != null) listener.onError();
            }
        });
        webView.loadDataWithBaseURL("https://localhost/", markup, "text/html", "utf-8", null);
        return webView;
    }

    @Override
    public void setListener(AdViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View view) {
    }

    @Override
    public void show() {
        if (webView != null) ViewTapSimulator.simulateTap(webView);
    }

    @Override
    public void pause(boolean finishing) {
        if (webView != null) webView.onPause();
    }

    @Override
    public void resume() {
        if (webView != null) webView.onResume();
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    /** Called on the web view's JS thread; events are handed to the main thread. */
    public final class Bridge {
        @JavascriptInterface
        public void open(final String url) {
            handler.post(() -> {
                if (listener != null) listener.onClicked();
                if (url != null) MainThread.executeTask(new UrlOpenTask(context), new String[]{url});
            });
        }

        @JavascriptInterface
        public void close() {
            handler.post(() -> {
                if (listener != null) listener.onClose();
            });
        }

        @JavascriptInterface
        public void useCustomClose(final boolean custom) {
            handler.post(() -> {
                if (custom && listener != null) listener.onCloseEnabled();
            });
        }
    }
}
