/*
 * Web view client for a banner creative. It intercepts every navigation and uses the banner's
 * CreativeResource to decide which URL, if any, to open through UrlOpenTask on the activity held
 * in AdState. The other overrides call the superclass and report the event to SafeDK's
 * brand-safety hooks under the package name com.tappx.
 */
package com.tappx.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.safedk.android.utils.Logger;

public final class BannerWebViewClient extends WebViewClient {

  public final AdState adState;
  public final BannerState bannerState;

  public BannerWebViewClient(AdState adState,
      BannerState bannerState) {
    this.adState = adState;
    this.bannerState = bannerState;
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    super.onLoadResource(view, url);
    com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager.onResourceLoaded("com.tappx", view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    com.safedk.android.analytics.brandsafety.BrandSafetyUtils.onWebViewPageStarted("com.tappx", view, url);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    com.safedk.android.analytics.brandsafety.BrandSafetyUtils.onWebViewReceivedError("com.tappx", view, errorCode, description, failingUrl);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    Logger.d("Tappx|SafeDK: Execution> Lcom/tappx/a/hj;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
    // The decision is made first, so the hook is told the same result that goes back to the
    // WebView.
    boolean result = shouldOverrideUrl(view, url);
    com.safedk.android.analytics.brandsafety.BrandSafetyUtils.onShouldOverrideUrlLoading("com.tappx", view, url, result);
    return result;
  }

  public boolean shouldOverrideUrl(WebView view, String url) {
    final BannerState state = bannerState;
    final Activity activity = adState.activity;
    final CreativeResource resource = state.resource;
    final String clickUrl = state.clickUrl;
    // Kind ordinal 0 splits on resource.format: format 2 opens the banner's stored clickUrl, and
    // format 3 opens the URL just requested. Ordinals 1 and 2 open the requested URL whatever the
    // format. Any other combination opens nothing.
    final int kindIndex = IntEnums.ordinal(resource.kind);
    final boolean clickThrough = kindIndex == 0 && 2 == resource.format;
    final boolean directOpen = kindIndex == 0 && 3 == resource.format;
    final boolean ping = kindIndex == 1;
    final boolean respond = kindIndex == 2;

    String finalUrl = null;
    if (clickThrough) {
      finalUrl = clickUrl;
    } else if (directOpen || ping || respond) {
      finalUrl = url;
    }
    // A null or empty target, such as a missing clickUrl or an unmatched kind, is dropped, and the
    // navigation is still blocked.
    if (!TextUtils.isEmpty(finalUrl)) {
      // The open is handed to MainThread.executeTask with the chosen URL as the task's single
      // argument.
      MainThread.executeTask(new UrlOpenTask(activity), new String[]{finalUrl});
    }
    return true; // We always prevent the WebView to open the url.
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
    return com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager.onWebViewResponseWithHeaders("com.tappx", view, request, super.shouldInterceptRequest(view, request));
  }
}
