package com.tappx.ads;

import java.util.List;

/**
 * Trackers sent on every tick from startPosition on (ms), while the progress view shows; it
 * hides again after repeatInterval (ms) when set.
 */
public final class TrackerConfig {
    public int startPosition;
    public Integer repeatInterval;
    public List<NamedItem> events;
}
