package com.tappx.ads;

import android.content.Context;

/**
 * Loads a video creative through VastController and reports the outcome through loadCallback.
 */
public final class VideoAdapter extends AbstractAdLoader {

  public VastController loadTask;
  public final VideoLoadCallback loadCallback = new VideoLoadCallback(this);
  public AdEventListener listener2;

  public VideoAdapter(final AdAdapter adManager) {
    super(adManager);
  }

  @Override
  public final void startLoad(final Context context, AdEventListener adListener, final ParsedAd item) {
    final AdSlotConfig config = (AdSlotConfig)item;
    this.listener2 = adListener;
    host.dispatch(config.action);
    final CacheHolder cacheHolder = new CacheHolder();
    final AdAdapter adLoader = (AdAdapter) TappxSdk.getInstance(context).adAdapter.get();
    this.loadTask = new VastController(context, cacheHolder, adLoader);
    this.loadTask.listener = this.loadCallback;
    this.loadTask.loadCreative(config);
  }

  @Override
  public final void prepare(final AdOptions options, final PlaybackSnapshot snapshot) {
    // Does nothing until startLoad has created the task.
    if (this.loadTask != null) {
      this.options = options;
      this.loadTask.show(snapshot);
    }
  }

  @Override
  public final void destroy() {
    if (this.loadTask != null) {
      Integer requestId = this.loadTask.requestId;
      // Only a task with an assigned request id is unregistered and loses its callback. The task
      // reference is cleared either way.
      if (requestId != null) {
        RequestRegistry.callbacks.remove(requestId.intValue());
        this.loadTask.listener = null;
      }

      this.loadTask = null;
    }
  }
}
