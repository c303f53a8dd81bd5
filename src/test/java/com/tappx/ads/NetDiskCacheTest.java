package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import java.io.*;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NetDiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reopenReadsTheJournalAndTrimDropsTheLeastRecentlyUsed() throws Exception {
        File dir = new File(tmp.getRoot(), "tappx-cache");
        DiskCache.open(dir, 10);
        try (Writer journal = new FileWriter(new File(dir, "journal"), true)) {
            journal.write("CLEAN a 4\nCLEAN b 4\nDIRTY c\nREAD a\n");
        }
        new File(dir, "c.0.tmp").createNewFile();
        DiskCache cache = DiskCache.open(dir, 4);
        // c's edit never completed; READ made a the most recent
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(cache.entries.keySet()));
        assertFalse(new File(dir, "c.0.tmp").exists());
        assertEquals(8, cache.totalSize);
        new CacheTrimTask(cache).call();
        assertEquals(Arrays.asList("a"), new ArrayList<>(cache.entries.keySet()));
        assertEquals(4, cache.totalSize);
        // a foreign journal starts afresh
        Files.write(new File(dir, "journal").toPath(), "junk\n".getBytes());
        assertTrue(DiskCache.open(dir, 4).entries.isEmpty());
    }

    @Test
    public void cacheEntryHeaderRoundTrip() throws Exception {
        CacheEntry entry = new CacheEntry("k\u00e9", null, 1L, 2L, 3L, 4L, Arrays.asList(new Header("ETag", "x"), new Header("etag", "y")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        assertEquals(true, entry.writeTo(new BufferedOutputStream(bytes)));
        byte[] data = bytes.toByteArray();
        CacheEntry back = CacheEntry.readFrom(new CountingInputStream(new BufferedInputStream(new ByteArrayInputStream(data)), data.length));
        assertEquals("k\u00e9", back.key);
        assertNull(back.etag);
        assertEquals("y", back.toCacheResponse(null).responseHeaders.get("ETAG"));
    }
}
