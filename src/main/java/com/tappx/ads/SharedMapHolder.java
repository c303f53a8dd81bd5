package com.tappx.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The singleton holder with the shared map around the current process.
 */
public final class SharedMapHolder {

    /**
     * Each single call is synchronized; iterating still needs a lock on the map itself.
     */
    public static final Map entries = Collections.synchronizedMap(new HashMap());

}
