package com.tappx.ads;

import java.io.Serializable;

/**
 * Settings of one creative of a video ad (one element of its EventList): the countdown, the share
 * of the video that must play, sound, and the state the player copies in at show time.
 */
public final class EventInfo implements Serializable {
    public boolean enabled = true;
    // Share of the video duration that must play before the reward, 0-1.
    public float ratio;
    public boolean audioEnabled = true;
    public CountdownConfig countdown;
    public VideoStart tracking;
    public Credentials credentials;
    // The close rules and actions of the video player's steps 1-3 (AdSequencer).
    public AdStep stepOne;
    public AdStep stepTwo;
    public AdStep stepThree;

    public boolean isEnabled() {
        return enabled;
    }
}
