// Stand-in for the SafeDK creative hooks (outside code, not served): plain pass-throughs.
package com.safedk.android.analytics.brandsafety.creatives;

import android.media.MediaPlayer;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public final class CreativeInfoManager {
  public static void onResourceLoaded(String sdk, WebView view, String url) {}

  // The web view uses the returned value, so the response passes through unchanged.
  public static WebResourceResponse onWebViewResponseWithHeaders(
      String sdk, WebView view, WebResourceRequest request, WebResourceResponse response) {
    return response;
  }

  public static void onVideoCompleted(String sdk, MediaPlayer player, String source) {}
}
