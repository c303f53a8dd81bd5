/*
 * Maps screen-off and user-present broadcasts onto the monitor's on/off state.
 */
package com.tappx.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Turns the screen broadcasts into ScreenStateMonitor updates: off, or on once unlocked. */
public final class ScreenReceiver extends BroadcastReceiver {
    public final ScreenStateMonitor monitor;

    public ScreenReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions, including a plain screen-on, change nothing, so the screen counts as on
        // only after the user unlocks it.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.onScreenStateChanged(false);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            monitor.onScreenStateChanged(true);
        }
    }
}
