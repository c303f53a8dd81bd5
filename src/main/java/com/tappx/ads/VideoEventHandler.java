package com.tappx.ads;

import java.util.logging.Level;

/**
 * Hears the player's own quartile events (the SDK's, not the ad's tracking URLs).
 */
public final class VideoEventHandler {
    public void handle(AdEventType type) {
        TappxLog.log(Level.FINE, "Video reached " + type);
    }
}
