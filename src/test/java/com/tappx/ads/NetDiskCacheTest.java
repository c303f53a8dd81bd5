/*
 * Runs DiskCache's journal through one sequence of edits, a failed write, an edit left open, a
 * read and several reopens, then round-trips one CacheEntry header. put writes a 4-byte entry and
 * commits it. In the failing case a write after close makes the editor record a failure, so the
 * commit keeps nothing.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.*;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetDiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void put(DiskCache cache, String key, boolean fail) throws IOException {
        CacheEditor editor = cache.edit(key);
        OutputStream out = editor.openOutputStream();
        out.write(new byte[4]);
        out.close();
        if (fail) {
            out.write(1); // recorded in editor.failed, not thrown
        }
        // Committed with success true even in the failing case; the editor's recorded failure is
        // what keeps the entry out of the cache.
        cache.completeEdit(editor, true);
    }

    @Test
    public void editsSurviveReopenAndTheOldestIsTrimmed() throws Exception {
        File dir = tmp.getRoot();
        DiskCache cache = DiskCache.open(dir, 10);
        put(cache, "a", false);
        put(cache, "b", false);
        put(cache, "c", true);
        assertNull(cache.get("c"));
        cache.edit("d"); // left open
        // A second edit of a key that is already being edited returns null.
        assertNull(cache.edit("d"));
        cache.get("a"); // READ: a is the newest
        // Reopening replays the journal: c never committed and d never finished, so only b and a
        // remain, with a last because it was read.
        cache = DiskCache.open(dir, 10);
        assertEquals("[b, a]", cache.entries.keySet().toString());
        assertEquals(4, cache.get("a").length());
        put(cache, "e", false); // 12 bytes > 10: the cleaner evicts b
        // Waits on a trivial task submitted to the cleaner before the asserts read the entries.
        cache.cleaner.submit(() -> 0).get();
        assertEquals("[a, e]", cache.entries.keySet().toString());
        // 4 + 4 bytes, for a and e.
        assertEquals(8, cache.totalSize);
        // a foreign journal starts afresh
        Files.write(new File(dir, "journal").toPath(), "junk\n".getBytes());
        assertEquals(0, DiskCache.open(dir, 4).entries.size());
    }

    @Test
    public void cacheEntryHeaderRoundTrip() throws Exception {
        // Two ETag headers that differ only in case, and a key with a non-ASCII character,
        // exercise the header's string handling.
        CacheEntry entry = new CacheEntry("k\u00e9", null, 1L, 2L, 3L, 4L, Arrays.asList(new Header("ETag", "x"), new Header("etag", "y")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        assertEquals(true, entry.writeTo(new BufferedOutputStream(bytes)));
        byte[] data = bytes.toByteArray();
        CacheEntry back = CacheEntry.readFrom(new CountingInputStream(new BufferedInputStream(new ByteArrayInputStream(data)), data.length));
        assertEquals("k\u00e9", back.key);
        // etag reads back as null, and the header lookup ignores case and returns the later value
        // y.
        assertNull(back.etag);
        assertEquals("y", back.toCacheResponse(null).responseHeaders.get("ETAG"));
    }
}
