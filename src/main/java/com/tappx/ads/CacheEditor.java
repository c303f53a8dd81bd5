/*
 * Edits one DiskCacheEntry of a DiskCache. openOutputStream returns a stream to the entry's first
 * file, and that stream records write errors in failed instead of throwing them. written marks
 * which values were written and exists only for entries that are not yet readable.
 */
package com.tappx.ads;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class CacheEditor
{
    public final DiskCacheEntry entry;
    public final boolean[] written;
    public boolean failed;
    public final DiskCache cache;
    
    public CacheEditor(final DiskCache cache, final DiskCacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
        this.written = (entry.readable ? null : new boolean[cache.valueCount]);
    }
    
    public final OutputStream openOutputStream() {
        synchronized (this.cache) {
            // The check runs under the cache lock. Only the editor currently registered on the
            // entry may open a stream; any other editor gets IllegalStateException.
            if (this.entry.editor != this) {
                throw new IllegalStateException();
            }
            if (!this.entry.readable) {
                this.written[0] = true;
            }
            final File file = this.entry.getFile(0);
            FileOutputStream fileOutputStream;
            try {
                fileOutputStream = new FileOutputStream(file);
            }
            catch (final FileNotFoundException notFound) {
                // If the file cannot be opened, the cache directory is created and the open is
                // tried once more. A second failure returns DiskCache.NULL_OUTPUT_STREAM instead
                // of throwing.
                this.cache.directory.mkdirs();
                try {
                    fileOutputStream = new FileOutputStream(file);
                }
                catch (final FileNotFoundException stillNotFound) {
                    return DiskCache.NULL_OUTPUT_STREAM;
                }
            }
            return new ErrorTrackingOutputStream(this, fileOutputStream);
        }
    }
}
