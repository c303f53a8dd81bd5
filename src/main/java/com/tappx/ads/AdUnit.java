package com.tappx.ads;

import java.util.ArrayList;

/**
 * One VAST companion: its resource, where a click goes, and the trackers fired on click and on
 * view.
 */
public final class AdUnit {
    public CreativeResource resource;
    public String clickUrl;
    public final ArrayList<NamedItem> clickTrackers = new ArrayList<>();
    public final ArrayList<NamedItem> eventTrackers = new ArrayList<>();
}
