/*
 * One callback for a change of the device screen, on or off.
 */
package com.tappx.ads;

public interface ScreenStateListener {
    void onDeviceScreenStateChanged(boolean isScreenOn);
}
