package com.tappx.ads;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The ad requests in flight, each under its own key until its outcome is sampled.
 */
public final class BidTracker {
    public final Map<BidKey, BidRecord> records = new HashMap<>();
    public final BidSampler sampler;

    public BidTracker(BidSampler sampler) {
        this.sampler = sampler;
    }

    public synchronized BidKey trackRequest(int format) {
        BidKey key = new BidKey();
        records.put(key, new BidRecord(UUID.randomUUID().toString(), format));
        return key;
    }
}
