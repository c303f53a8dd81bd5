package com.lanvovel.calmingcrosswords.android;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's web engine, which Robolectric lacks: a loaded page finishes (onPageStarted and
 * onPageFinished reach the client), and the navigation a page's script makes on load
 * (location.href='…') reaches the client's shouldOverrideUrlLoading, on the main thread.
 * Nothing else of a page runs.
 */
@Implements(WebView.class)
public class AppWebEngine extends ShadowWebView {
  private static final Pattern ON_LOAD = Pattern.compile("location\\.href\\s*=\\s*'([^']+)'");
  @RealObject WebView web;

  @Implementation
  @Override
  protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    performSuccessfulPageLoadClientCallbacks();
    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    Matcher navigation = ON_LOAD.matcher(data == null ? "" : data);
    if (navigation.find()) {
      String url = navigation.group(1);
      // Not web.post: a view that is not attached yet would hold the task back.
      new Handler(Looper.getMainLooper()).post(() -> {
        WebViewClient client = getWebViewClient();
        if (client != null && !client.shouldOverrideUrlLoading(web, url)) {
          web.loadUrl(url);
        }
      });
    }
  }
}
