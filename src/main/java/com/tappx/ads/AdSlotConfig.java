/*
 * Holds a VAST XML ad response with an optional skip offset, duration, extra event data and
 * connect timeout.
 */
package com.tappx.ads;

public final class AdSlotConfig extends ParsedAd {
    public final String vastXml;
    public Integer skipOffset;
    public EventList extraData;
    public Integer durationMs;
    /**
     * -1 keeps the default connect timeout.
     */
    public int connectTimeout = -1;

    public AdSlotConfig(String vastXml) {
        this.vastXml = vastXml;
    }
}
