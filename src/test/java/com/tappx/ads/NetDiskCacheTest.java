package com.tappx.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

    static void put(DiskCache cache, String key, byte[] data) throws IOException {
        CacheEditor editor = cache.edit(key);
        OutputStream out = editor.openOutputStream();
        out.write(data);
        out.close();
        cache.completeEdit(editor);
    }

    @Test
    public void mediaSurvivesReopenAndOldestIsTrimmed() throws Exception {
        File dir = new File(tmp.getRoot(), "tappx-cache");
        DiskCache cache = DiskCache.open(dir, 10);
        put(cache, "a", new byte[] {1, 2, 3, 4});
        put(cache, "b", new byte[] {5, 6, 7, 8});
        assertNotNull(cache.edit("a"));
        assertNull(cache.edit("a")); // one editor per key at a time
        DiskCache reopened = DiskCache.open(dir, 10);
        assertArrayEquals(new byte[] {5, 6, 7, 8}, Files.readAllBytes(reopened.get("b").toPath()));
        assertNull(reopened.get("a")); // its edit was never completed
        put(reopened, "c", new byte[] {9, 9, 9, 9});
        put(reopened, "d", new byte[] {1, 1, 1, 1}); // 12 bytes > 10: trims b, the least recently used
        new CacheTrimTask(reopened).call();
        assertNull(reopened.get("b"));
        assertEquals(8, reopened.totalSize);
    }

    static CacheEntry read(byte[] data) throws IOException {
        return CacheEntry.readFrom(new CountingInputStream(new BufferedInputStream(new ByteArrayInputStream(data)), data.length));
    }

    @Test
    public void cacheEntryHeaderRoundTrip() throws Exception {
        CacheEntry entry = new CacheEntry("k\u00e9", null, 1L, 2L, 3L, 4L, Arrays.asList(new Header("ETag", "x"), new Header("etag", "y")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        assertEquals(true, entry.writeTo(new BufferedOutputStream(bytes)));
        byte[] data = bytes.toByteArray();
        CacheEntry back = read(data);
        assertEquals("k\u00e9", back.key);
        assertNull(back.etag);
        assertEquals("y", back.toCacheResponse(null).responseHeaders.get("ETAG"));
        data[0] = 0; // wrong magic
        try {
            read(data);
            assertFalse(true);
        } catch (IOException expected) {
        }
    }
}
