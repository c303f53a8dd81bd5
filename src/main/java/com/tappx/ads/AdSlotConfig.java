package com.tappx.ads;

public final class AdSlotConfig extends AdData2 {
    public final String adUnitId;
    public Integer heightOverride;
    public PublisherInfo publisherId;
    public Integer widthOverride;
    /**
     * -1 until an index is assigned.
     */
    public int index = -1;

    public AdSlotConfig(String id) {
        this.adUnitId = id;
    }
}
