/*
 * Routes the ad view's callbacks for a full-screen ad activity back to its AdActivityController.
 * Clicks are reported to the session listener and may dispatch the configured action set through
 * the controller's host, while close, dismiss and error finish the activity. All state, including
 * the repeat counter, lives on the controller, and this listener holds only that reference.
 */
package com.tappx.ads;

import android.view.View;

import java.util.ArrayList;

public final class ActivityCloseListener implements AdViewCallback {

   public final AdActivityController controller;

   public ActivityCloseListener(final AdActivityController controller) {
      this.controller = controller;
   }

   @Override
   public final void onClicked() {
      // The click reaches the session listener only when a loader is attached.
      if (this.controller.adInstance != null) {
         this.controller.adInstance.session.listener.onClicked();
      }
      // The action set comes from adState's htmlConfig, and a null adState or config skips
      // dispatch. The click has already been reported above in that case.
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
               // The counter rises before the list is checked, so an action set with no actions
               // still uses up one repeat.
               ++controller.retryCount;
               ArrayList<AdMeta> actions = actionSet.actions;
               if (!actions.isEmpty()) {
                  int size = actions.size();
                  for (int index = 0; index < size; index++) {
                     final AdMeta action = actions.get(index);
                     // Actions go to the controller's host one by one in list order.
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
      controller.activity.finish();
   }

   @Override
   public final void onDismiss() {
      controller.activity.finish();
   }

   @Override
   public final void onCollapsed() {
   }

   @Override
   public final void onCloseEnabled() {
      controller.container.setCloseEnabled(true);
   }

   @Override
   public final void onError() {
      if (controller.adInstance != null) {
         // Error code 4 is reported only when a loader instance is attached, but the activity
         // finishes either way.
         controller.adInstance.session.listener.onFailed(4);
      }
      controller.activity.finish();
   }
}
