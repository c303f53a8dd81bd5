package com.tappx.ads;

/**
 * The video player as its step flow (AdSequencer) and exit prompt see it: the player's state and
 * the move to the next item.
 */
public abstract class AdPlayer {
    public AdState state;

    public abstract void showNext();
}
