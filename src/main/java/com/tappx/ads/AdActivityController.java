/*
 * Holds the state for one ad activity. The constructor attaches a lifecycle tracker for the
 * activity, takes the SDK's AdAdapter as the host for action dispatch and creates the
 * ActivityCloseListener bound to this controller.
 */
package com.tappx.ads;

import com.tappx.sdk.android.BaseAdActivity;

/**
 * Per-activity state shared with ActivityCloseListener. retryCount limits repeat action dispatch,
 * and container receives close-enabled events.
 */
public final class AdActivityController {
   public final ActivityCloseListener listener;
   public final BaseAdActivity activity;
   public AdInstance adInstance;
   public AdSettings adState;
   public AdContent content;
   public final AdAdapter host;
   public int currentIndex;
   public int retryCount;
   public AdContainer container;
   public boolean finished;

   public AdActivityController(final BaseAdActivity activity) {
      AdLifecycleTracker.forActivity(activity).attach();
      AdAdapter host = (AdAdapter)TappxSdk.getInstance(activity).adAdapter.get();
      this.finished = false;
      // The listener only stores this reference, so it can be created before activity and host are
      // assigned.
      this.listener = new ActivityCloseListener(this);
      this.activity = activity;
      this.host = host;
   }

}
