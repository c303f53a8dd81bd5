/*
 * Tracks screen on and off through a broadcast receiver and passes changes to weakly held
 * listeners. The first register call registers the receiver on the application context for
 * ACTION_SCREEN_OFF and ACTION_USER_PRESENT. Later calls only add listeners. onScreenStateChanged
 * ignores a repeat of the last state and, while notifying, removes listeners that have been
 * garbage collected.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class ScreenStateMonitor {

    public final ScreenReceiver screenReceiver;
    public final Context appContext;

    /**
     * 0 = OFF, 1 = ON
     */
    public int screenState = -1;
    /**
     * Weak references let listeners be collected without unregistering. Cleared entries are
     * removed during the next notification.
     */
    public final ArrayList<WeakReference<ScreenStateListener>> listeners;
    public boolean registered;

    public ScreenStateMonitor(Context context) {
        this.listeners = new ArrayList<>();
        this.registered = false;
        // The application context is used so the receiver registration is not tied to the caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.screenReceiver = new ScreenReceiver(this);
    }

    /**
     * Register for screen state changes
     */
    public final void register(ScreenStateListener listener) {
        synchronized (this) {
            listeners.add(new WeakReference<>(listener));
            if (!this.registered) {
                registered = true;
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                // From API 33 on, the overload with flags is used and RECEIVER_EXPORTED is passed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    appContext.registerReceiver(screenReceiver, intentFilter);
                }

            }
        }
    }

    /**
     * Notifies the state change to the listeners
     *
     * @param isScreenOn is the screen on
     */
    public final void onScreenStateChanged(boolean isScreenOn) {
        // screenState starts at -1, so the first report, on or off, always notifies. After that, a
        // repeat is dropped: two screen-off events in a row notify only once.
        if ((isScreenOn ? 1 : 0) == this.screenState)
            return;

        this.screenState = isScreenOn ? 1 : 0;
        synchronized (this) {
            Iterator<WeakReference<ScreenStateListener>> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ScreenStateListener screenStateListener = iterator.next().get();
                if (screenStateListener == null) {
                    iterator.remove();
                } else {
                    screenStateListener.onDeviceScreenStateChanged(this.screenState != 0);
                }
            }
        }
    }

}
