package com.tappx.ads;

import java.io.File;

/**
 * One key of the disk cache. Its value is written to "key.0.tmp" and becomes "key.0" on a
 * successful edit.
 */
public final class DiskCacheEntry {
    public final DiskCache cache;
    public final String key;
    public long length;
    public boolean readable;
    public CacheEditor editor;

    public DiskCacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    /** The file an editor writes value index into. */
    public final File getFile(int index) {
        return new File(cache.directory, key + "." + index + ".tmp");
    }

    public final File getCleanFile(int index) {
        return new File(cache.directory, key + "." + index);
    }
}
