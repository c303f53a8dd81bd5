/*
 * Requests ads for one configured ad unit and times refreshes on a Handler. requestAd builds an
 * AdRequestSpec from the config's format and sends it through the loader's bridge, with result
 * listeners wrapping an AdRefreshCallback. scheduleRefresh reposts the shared RefreshTask, and
 * visibility changes cancel or restart it. matchesRequest decides whether a new request targets
 * the same unit, format and endpoint as this scheduler.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxBanner;

import java.util.Objects;

public final class AdRefreshScheduler {

  @NonNull public final AdConfig config;
  @NonNull public final AdLoaderHost adLoader;
  @NonNull public final RandomSource random;
  @NonNull public final AdAdapter adapter;
  @NonNull public final Handler handler;
  /**
   * One task instance is reused so that removeCallbacks can cancel any earlier post before a new
   * one.
   */
  public final RefreshTask refreshTask = new RefreshTask(this);

  public int failures = 0;
  public boolean started;
  public boolean visible = true;
  public boolean refreshEnabled = true;
  public AdRefreshListener listener;
  public long nextRefreshTime;
  /**
   * One-shot key attached only to the next request; requestAd clears it after sending.
   */
  public String requestKey;

  public AdRefreshScheduler(
      @NonNull AdConfig adConfig,
      @NonNull AdLoaderHost adLoader,
      @NonNull RandomSource random,
      @NonNull AdAdapter adapter,
      @NonNull Handler handler) {
    config = adConfig;
    this.adLoader = adLoader;
    this.random = random;
    this.adapter = adapter;
    this.handler = handler;
  }

  /**
   * Runs once: the started flag makes later calls return without a new request.
   */
  public final void requestAd() {
    if (started) {
      return;
    }

    // Request type codes are 1 for banners and medium rectangles, 2 for interstitials and 3 for
    // rewarded ads. matchesRequest expects the same codes.
    int requestType = 1;
    started = true;
    AdRequest adRequest = config.request;
    if (adRequest == null) {
      adRequest = new AdRequest();
    }

    String adUnitId = config.adUnitId;
    AdFormat format = config.format;
    AdRefreshCallback callback = new AdRefreshCallback(this);
    switch (format) {
      case REWARDED:
        requestType = 3;
        break;
      case INTERSTITIAL:
        requestType = 2;
        break;
      default:
        break;
    }

    String formatSize;
    switch (format) {
      case BANNER_50:
        {
          TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_320x50;
          formatSize = size.getWidth() + "x" + size.getHeight();
          break;
        }
      case BANNER_90:
        {
          TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_728x90;
          formatSize = size.getWidth() + "x" + size.getHeight();
          break;
        }
      case MRECT:
        {
          TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_300x250;
          formatSize = size.getWidth() + "x" + size.getHeight();
          break;
        }
      default:
        // Interstitial and rewarded formats send no size.
        formatSize = null;
        break;
    }

    AdRequestSpec adRequestSpec =
        AdRequestFactory.create(requestType, adRequest, adUnitId, formatSize);
    adRequestSpec.source = 2;
    adRequestSpec.requestKey = requestKey;
    AdLoadSuccessListener successListener = new AdLoadSuccessListener(callback);
    AdErrorHandler errorHandler = new AdErrorHandler(callback);
    adLoader.bridge.createRequest(adRequestSpec, successListener, errorHandler);
    this.requestKey = null;
  }

  public final void scheduleRefresh(long delay) {
    // Delays under 100 are raised to 100, so 40 becomes 100. nextRefreshTime records the due time
    // on the elapsed-realtime clock in milliseconds.
    delay = Math.max(delay, 100);
    nextRefreshTime = SystemClock.elapsedRealtime() + delay;
    handler.removeCallbacks(refreshTask);
    handler.postDelayed(refreshTask, delay);
  }

  public final void onVisibilityChanged(@NonNull ActionSettings settings) {

    // Only a real change of visibility acts. Becoming hidden cancels the pending refresh; becoming
    // visible schedules one.
    if (settings.visible != visible) {
      if (settings.visible) {
        if (visible) {
          return;
        }
        visible = true;
        // Settings without an action use the default delay bounds.
        long minDelay = (settings.action == null)
            ? settings.defaultMinDelay
            : settings.minDelay;
        long maxDelay = (settings.action == null)
            ? settings.defaultMaxDelay
            : settings.maxDelay;
        // The delay is drawn uniformly from minDelay to maxDelay inclusive; bounds of 30000 and
        // 60000 give 30000 to 60000. A maxDelay of 0 or less schedules nothing.
        if (maxDelay > 0) {
          scheduleRefresh(
              random.generator.nextInt((int) (maxDelay - minDelay + 1)) + minDelay);
        }
      } else {
        if (!visible) {
          return;
        }
        visible = false;
        handler.removeCallbacks(refreshTask);
      }
    }
  }

  public final boolean matchesRequest(
      int requestType,
      @NonNull AdRequest newRequest,
      @Nullable String adUnitId,
      @Nullable String formatSize) {
    // The configured ad unit must equal the given one; a null adUnitId never matches.
    if (!config.adUnitId.equals(adUnitId)) {
      return false;
    }

    switch (config.format) {
      case BANNER_50:
        {
          TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_320x50;
          // Banner formats accept a missing size or their own size string, but only with request
          // type 1. A medium rectangle needs its size given exactly.
          if ((formatSize == null || (size.getWidth() + "x" + size.getHeight()).equals(formatSize))
              && requestType == 1) {
            break;
          }
          return false;
        }
      case BANNER_90:
        {
          TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_728x90;
          if ((formatSize == null || (size.getWidth() + "x" + size.getHeight()).equals(formatSize))
              && requestType == 1) {
            break;
          }
          return false;
        }
      case MRECT:
        {
          TappxBanner.AdSize size = TappxBanner.AdSize.BANNER_300x250;
          if (requestType != 1
              || !(size.getWidth() + "x" + size.getHeight()).equals(formatSize)) {
            return false;
          }
          break;
        }
      case INTERSTITIAL:
        if (requestType != 2) {
          return false;
        }
        break;
      case REWARDED:
        if (requestType != 3) {
          return false;
        }
        break;
      default:
        return false;
    }

    AdRequest oldRequest = config.request;
    String oldEndpoint = oldRequest != null ? oldRequest.getEndpoint() : null;
    String newEndpoint = newRequest.getEndpoint();
    // Endpoints count as equal when both are null, so a config without a request matches a new
    // request that has no endpoint.
    return Objects.equals(oldEndpoint, newEndpoint);
  }
}
