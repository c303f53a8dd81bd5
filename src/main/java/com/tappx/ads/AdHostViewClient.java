/*
 * Routes a WebView's navigations for an ad host. URLs with the tappx scheme become calls on the
 * host's callback. Other URLs open in an external activity only when the host has a click pending.
 * shouldOverrideUrlLoading delegates to handleUrl and reports the decision to BrandSafetyUtils.
 * The remaining overrides keep the default WebView behaviour and pass page starts, loaded
 * resources, errors and intercepted responses to the brand-safety and creative-info hooks.
 */
package com.tappx.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.util.logging.Level;

public final class AdHostViewClient extends WebViewClient {

  @NonNull public final AdHostView host;

  public AdHostViewClient(@NonNull AdHostView host) {
    this.host = host;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
    Logger.d("Tappx|SafeDK: Execution> Lcom/tappx/a/x7;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
    // Returning true stops the WebView from loading the URL itself; false lets it navigate
    // normally.
    boolean handled = this.handleUrl(view, url);
    BrandSafetyUtils.onShouldOverrideUrlLoading("com.tappx", view, url, handled);
    return handled;
  }

  public boolean handleUrl(@NonNull WebView view, @NonNull String url) {
    WebViewListener callback = host.callback;

    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    if (!"tappx".equalsIgnoreCase(scheme)) {
      if (host.clickPending) {
        // The flag is cleared before the launch, so a click whose activity cannot be found is
        // still used up. The next navigation without a click then stays in the WebView.
        host.clickPending = false;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          startActivitySafely(host.getContext(), intent);
          AdCloseListener clickListener = host.clickListener;
          // The click listener runs only after the activity started.
          if (clickListener != null) {
            clickListener.onClicked();
          }
          return true;
        } catch (ActivityNotFoundException e) {
          String message = "No activity found to handle this URL " + url;
          TappxLog.logger.log(Level.CONFIG, message, (Throwable) null);
          // Returning false lets the WebView load the URL itself after the failed launch.
          return false;
        }
      }

      // Navigations without a pending click are left to the WebView.
      return false;
    }

    String uriHost = uri.getHost();
    if ("noFillAd".equalsIgnoreCase(uriHost)) {
      callback.onNoFill();
    } else if ("loadFinished".equalsIgnoreCase(uriHost)) {
      callback.onLoadFinished();
    }

    return true;
  }

  @Nullable
  @Override
  public WebResourceResponse shouldInterceptRequest(
      @NonNull WebView view, @NonNull WebResourceRequest request) {
    WebResourceResponse webResourceResponse =
        super.shouldInterceptRequest(view, request);
    // The default response, which may be null, is handed to CreativeInfoManager, and whatever it
    // returns is what the WebView uses.
    return CreativeInfoManager.onWebViewResponseWithHeaders(
        "com.tappx", view, request, webResourceResponse);
  }

  @Override
  public void onLoadResource(@NonNull WebView view, @NonNull String url) {
    super.onLoadResource(view, url);
    CreativeInfoManager.onResourceLoaded("com.tappx", view, url);
  }

  @Override
  public void onReceivedError(
      @NonNull WebView view,
      int errorCode,
      @NonNull String description,
      @NonNull String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    BrandSafetyUtils.onWebViewReceivedError(
        "com.tappx", view, errorCode, description, failingUrl);
  }

  @Override
  public void onPageStarted(
      @NonNull WebView view, @NonNull String url, @Nullable Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    BrandSafetyUtils.onWebViewPageStarted("com.tappx", view, url);
  }

  /**
   * Logs a debug line, ignores a null intent, reports the intent as an ad click, then starts it.
   * An ActivityNotFoundException from startActivity reaches the caller.
   */
  public static void startActivitySafely(@NonNull Context context, @Nullable Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }

    BrandSafetyUtils.detectAdClick(intent, "com.tappx");
    context.startActivity(intent);
  }
}
