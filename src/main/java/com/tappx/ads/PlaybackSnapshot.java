package com.tappx.ads;

/**
 * What the app's player state is when a video ad is shown: the elapsed time and the companion.
 */
public final class PlaybackSnapshot {
    public long elapsed;
    public CompanionInfo companion;
}
