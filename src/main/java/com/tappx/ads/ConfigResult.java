package com.tappx.ads;

import java.util.EnumMap;
import java.util.Map;

/**
 * The remote configuration: the bid-report sampling rules per request outcome and how long they
 * hold.
 */
public final class ConfigResult {
    public int status;
    public int count;
    // Time to live in ms.
    public long ttl;
    public String primaryDetail;
    public String secondaryDetail;
    public final Map<ResponseOutcome, ResponseCodeData> responseCodes = new EnumMap<>(ResponseOutcome.class);
    // Wall-clock ms after which the configuration is stale.
    public long expiresAt;
}
