/*
 * Trims a DiskCache while holding its lock. It evicts entries in the map's iteration order until
 * totalSize is no more than maxSize, then rebuilds the journal once enough writes have built up.
 * Nothing happens when the journal is null.
 */
package com.tappx.ads;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

public final class CacheTrimTask implements Callable {

  public final DiskCache cache;

  public CacheTrimTask(DiskCache cache) {
    this.cache = cache;
  }

  @Override
  public final Object call() throws IOException {
    synchronized (cache) {
      if (cache.journal == null) {
        return null;
      }
      while (cache.totalSize > cache.maxSize) {
        final Map.Entry<String, DiskCacheEntry> toEvict = cache.entries.entrySet().iterator().next();
        cache.evict(toEvict.getKey());
      }
      // A rebuild needs at least 2000 writes and no fewer writes than live entries. For example,
      // 2500 writes with 3000 entries waits for more writes.
      if (cache.writeCount >= 2000 && cache.writeCount >= cache.entries.size()) {

        cache.rebuildJournal();
        cache.writeCount = 0;
      }
      return null;
    }
  }
}
