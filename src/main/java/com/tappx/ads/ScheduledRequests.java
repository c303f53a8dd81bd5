package com.tappx.ads;

import android.os.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Requests waiting for a retry, with the Runnable posted on handler for each.
 */
public final class ScheduledRequests {
    public final Map<BaseRequest, Runnable> pending = Collections.synchronizedMap(new HashMap<BaseRequest, Runnable>());
    public final Handler handler;

    public ScheduledRequests(Handler handler) {
        this.handler = handler;
    }
}
