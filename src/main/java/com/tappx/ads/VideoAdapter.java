/*
 * Loads a VAST video for one AdSlotConfig. startLoad dispatches the slot's action, builds a
 * VastController with a fresh CacheHolder and points it at loadCallback. prepare later shows the
 * loaded creative with the given options, and destroy unregisters the controller's request
 * callback and drops the controller.
 */
package com.tappx.ads;

import android.content.Context;

public final class VideoAdapter extends AbstractAdLoader {

  public VastController controller;
  public final VideoLoadCallback loadCallback = new VideoLoadCallback(this);
  public AdEventListener loadListener;

  public VideoAdapter(final AdAdapter host) {
    super(host);
  }

  @Override
  public final void startLoad(final Context context, AdEventListener adListener, final ParsedAd item) {
    final AdSlotConfig config = (AdSlotConfig)item;
    this.loadListener = adListener;
    host.dispatch(config.action);
    final CacheHolder cacheHolder = new CacheHolder();
    final AdAdapter adLoader = (AdAdapter) TappxSdk.getInstance(context).adAdapter.get();
    this.controller = new VastController(context, cacheHolder, adLoader);
    this.controller.listener = this.loadCallback;
    this.controller.loadCreative(config);
  }

  @Override
  public final void prepare(final AdOptions options, final PlaybackSnapshot snapshot) {
    // Does nothing before startLoad or after destroy, because controller is null then.
    if (this.controller != null) {
      this.options = options;
      this.controller.show(snapshot);
    }
  }

  @Override
  public final void destroy() {
    if (this.controller != null) {
      Integer requestId = this.controller.requestId;
      // With no request id there is no registered callback to remove, and the controller's
      // listener is left set.
      if (requestId != null) {
        RequestRegistry.callbacks.remove(requestId.intValue());
        this.controller.listener = null;
      }

      this.controller = null;
    }
  }
}
