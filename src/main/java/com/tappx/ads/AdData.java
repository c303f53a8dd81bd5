package com.tappx.ads;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed VAST ad, sent whole to the video activity.
 */
public final class AdData implements Serializable {
    public final List<NamedItem> impressions = new ArrayList<>();
    public final List<NamedItem> errorTrackers = new ArrayList<>();
    public String clickThroughUrl;
    // the chosen media file; the trackers' [ASSETURI]
    public String videoUrl;
    // "HH:MM:SS"
    public String duration;
    // ms
    public Integer skipOffset;
    // requested orientation of the player activity (ActivityInfo value)
    public int orientation;
    public ArrayList<String> companionUrls = new ArrayList<>();
    public final ArrayList<AdUnit> typeOneUnits = new ArrayList<>();
    public final ArrayList<AdUnit> typeTwoUnits = new ArrayList<>();
    // PrioritizedItem trackers, due at a share of the video (fraction)
    public final ArrayList trackers = new ArrayList();
    // pause trackers
    public final List<NamedItem> events = new ArrayList<>();
    // sent when the video ends
    public final List<NamedItem> completeTrackers = new ArrayList<>();
    // per-creative player settings from the server
    public EventList extraData;

    public AdUnit getUnit(int type) {
        ArrayList<AdUnit> units = type == 1 ? typeOneUnits : typeTwoUnits;
        return units.isEmpty() ? null : units.get(0);
    }

    /**
     * The trackers not yet sent whose share of durationMs has been played.
     */
    public List<NamedItem> getDueItems(int positionMs, int durationMs) {
        List<NamedItem> due = new ArrayList<>();
        for (Object o : trackers) {
            PrioritizedItem item = (PrioritizedItem) o;
            if (!item.enabled && positionMs >= item.fraction * durationMs) {
                due.add(item);
            }
        }
        return due;
    }
}
