/*
 * Recycles byte arrays of up to 4096 bytes, with at most 4096 pooled bytes in total. put files
 * each buffer twice: in arrival order in entries and in SIZE_COMPARATOR order in bySize. get hands
 * out the first bySize buffer that is long enough. trim evicts the oldest arrivals until the total
 * fits. All three methods synchronize on the pool.
 */
package com.tappx.ads;

import java.util.ArrayList;
import java.util.Collections;

public final class ByteArrayPool {
    public static final BufferSizeComparator SIZE_COMPARATOR = new BufferSizeComparator();
    public final ArrayList<byte[]> entries = new ArrayList<>();
    public final ArrayList<byte[]> bySize = new ArrayList<>(64);
    public int currentSize = 0;

    public final synchronized void trim() {
        while (this.currentSize > 4096) {
            byte[] oldest = this.entries.remove(0);
            this.bySize.remove(oldest);
            this.currentSize -= oldest.length;
        }
    }

    public final synchronized void put(byte[] buf) {
        int pos;
        if (buf != null) {
            if (buf.length <= 4096) {
                this.entries.add(buf);
                // binarySearch returns -(insertion point)-1 for a missing key, so -3 becomes pos
                // 2. An existing match inserts at the matching index.
                int searchResult = Collections.binarySearch(this.bySize, buf, SIZE_COMPARATOR);
                if (searchResult < 0) {
                    pos = (-searchResult) - 1;
                } else {
                    pos = searchResult;
                }
                this.bySize.add(pos, buf);
                this.currentSize += buf.length;
                // With 3000 bytes pooled, putting 2000 gives 5000, so the 3000-byte buffer is
                // evicted first.
                trim();
            }
        }
    }

    public final synchronized byte[] get(int len) {
        for (int i = 0; i < this.bySize.size(); i++) {
            byte[] buf = this.bySize.get(i);
            if (buf.length >= len) {
                this.currentSize -= buf.length;
                this.bySize.remove(i);
                this.entries.remove(buf);
                return buf;
            }
        }
        // The returned buffer may be longer than len. A new array is allocated only when no pooled
        // buffer fits.
        return new byte[len];
    }
}
