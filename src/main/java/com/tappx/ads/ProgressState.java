package com.tappx.ads;

/**
 * The progress bar of the video player: the furthest position played and the video's length.
 */
public final class ProgressState {
    public final ProgressView view;
    public int maxPosition;
    public int duration;

    public ProgressState(ProgressView view) {
        this.view = view;
    }
}
