// Stand-in for the SafeDK brand-safety hooks (outside code, not served): the calls pass through and do nothing.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.webkit.WebView;

public final class BrandSafetyUtils {
  public static void onWebViewPageStarted(String sdk, WebView view, String url) {}

  public static void onWebViewReceivedError(String sdk, WebView view, int code, String description, String url) {}

  public static void onShouldOverrideUrlLoading(String sdk, WebView view, String url, boolean handled) {}

  public static void detectAdClick(Intent intent, String sdk) {}
}
