package com.tappx.ads;

import android.view.View;

import java.util.ArrayList;

/**
 * Routes ad view events to the hosting activity's controller.
 */
public final class ActivityCloseListener implements AdViewCallback {

   public final AdActivityController activity;

   public ActivityCloseListener(final AdActivityController controller) {
      this.activity = controller;
   }

   @Override
   public final void onClicked() {
      // The click reaches the session listener only when a loader is attached.
      if (this.activity.adInstance != null) {
         this.activity.adInstance.session.listener.onClicked();
      }
      AdActivityController controller = this.activity;
      AdSettings state = controller.adState;
      HtmlAdConfig config = null;
      if(state!=null) {
         config = state.htmlConfig;
      }
      if (config != null) {
         ActionSet actionSet = config.actionSet;
         if (actionSet != null) {
            // Mode 1 repeats once, mode 2 twice, mode 3 never; any other mode always.
            int mode = IntEnums.ordinal(actionSet.mode);
            // retryCount lives on the controller, so the limit holds across repeated onClicked
            // calls.
            boolean canRepeat = mode == 1 ? controller.retryCount < 1
                  : mode == 2 ? controller.retryCount < 2 : mode != 3;
            if (canRepeat) {
               ++controller.retryCount;
               ArrayList<AdMeta> actions = actionSet.actions;
               if (!actions.isEmpty()) {
                  int size = actions.size();
                  for (int index = 0; index < size; index++) {
                     final AdMeta action = actions.get(index);
                     controller.host.dispatch(action);
                  }
               }
            }
         }

      }
   }

   @Override
   public final void onLoaded(final View view) {
   }

   @Override
   public final void onClose() {
      // Close and dismiss both just finish the activity.
      activity.activity.finish();
   }

   @Override
   public final void onDismiss() {
      activity.activity.finish();
   }

   @Override
   public final void onCollapsed() {
   }

   @Override
   public final void onCloseEnabled() {
      activity.container.setCloseEnabled(true);
   }

   @Override
   public final void onError() {
      if (activity.adInstance != null) {
         // Reports failure code 4 before the activity finishes.
         activity.adInstance.session.listener.onFailed(4);
      }
      activity.activity.finish();
   }
}
