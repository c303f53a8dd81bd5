/*
 * Removes cache entries whose timestamp is earlier than now, treating the timestamp as an expiry
 * time. Once the cache is empty, it cancels the cache's cleanup task.
 */
package com.tappx.ads;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ExpiryCleaner implements Runnable {

    public final ReportWrapper cache;

    public ExpiryCleaner(ReportWrapper cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        HashSet<String> expired = new HashSet<>();
        final long time = System.currentTimeMillis();

        synchronized (cache.entries) {
            // Find out which ads have expired.
            for (Map.Entry entry : (Set<Map.Entry>) cache.entries.entrySet()) {
                TimedCreative creative = (TimedCreative) entry.getValue();
                if (creative.timestamp < time) {
                    expired.add((String) entry.getKey());
                }
            }
            // Remove the expired ads.
            for (String id : expired) {
                cache.entries.remove(id);
            }
        }
        if (cache.entries.isEmpty()) {
            // Dispose of the timer when there is nothing to clean.
            cache.handler.removeCallbacks(cache.cleanupTask);
        }
    }
}
