package com.tappx.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Bid ids waiting for the next ad request of their type; lock the object to use it.
 */
public final class PendingRequests {
    public final Map<String, String> pendingBids = new HashMap<>();
}
