package com.tappx.ads;

/**
 * Tap listener of the close spinner.
 */
public interface PlaybackListener {
    void onTap();
}
