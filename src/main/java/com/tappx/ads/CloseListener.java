package com.tappx.ads;

/**
 * Tap listener of the sound button.
 */
public interface CloseListener {
    void onToggle();
}
