package com.tappx.ads;

import java.util.ArrayList;

/**
 * The per-creative settings and companion units of a video ad, by creative position.
 */
public final class AdConfigResolver {
    public final AdData adData;
    public int position;

    public AdConfigResolver(AdData adData) {
        this.adData = adData;
    }

    /** The server's settings of the creative at index, or null when it sent none. */
    public EventInfo configAt(int index) {
        if (adData.extraData == null) {
            return null;
        }
        ArrayList<EventInfo> items = adData.extraData.items;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public ResultHolder resultAt(int index) {
        return new ResultHolder(adData.getUnit(1), adData.getUnit(2));
    }
}
