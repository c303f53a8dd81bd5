package com.tappx.ads;

/**
 * Audio focus of the video player; RewardedVideoController gives it up on release.
 */
public final class AudioFocusManager {
}
