package com.tappx.ads;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Size-bounded LRU file cache (video media). A journal of DIRTY/CLEAN/REMOVE/READ lines lets the
 * entries survive a restart; CacheTrimTask evicts past maxSize and compacts the journal. The
 * instance is the lock.
 */
public final class DiskCache {
    static final String MAGIC = "tappx-cache";

    public static final OutputStream NULL_OUTPUT_STREAM = new OutputStream() {
        @Override
        public void write(int b) {
        }
    };

    public final File directory;
    public final File journalFile;
    public final int valueCount = 1;
    public final long maxSize;
    public long totalSize;
    public int writeCount;
    public Writer journal;
    // Access order: the first entry is the least recently used.
    public final LinkedHashMap<String, DiskCacheEntry> entries = new LinkedHashMap<>(0, 0.75f, true);
    // One background thread runs the CacheTrimTask off the writer's thread.
    public final ExecutorService cleaner = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.journalFile = new File(directory, "journal");
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, long maxSize) throws IOException {
        DiskCache cache = new DiskCache(directory, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.journal = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), StandardCharsets.US_ASCII));
                return cache;
            } catch (IOException corrupt) {
                // An unreadable journal starts the cache afresh.
                for (File f : directory.listFiles()) {
                    f.delete();
                }
                cache.entries.clear();
                cache.totalSize = 0;
            }
        }
        directory.mkdirs();
        cache.rebuildJournal();
        return cache;
    }

    final void readJournal() throws IOException {
        try (FileInputStream in = new FileInputStream(journalFile)) {
            ByteSink reader = new ByteSink(in, StandardCharsets.US_ASCII);
            if (!MAGIC.equals(reader.readLine()) || !"1".equals(reader.readLine())) {
                throw new IOException("unexpected journal header");
            }
            try {
                while (true) {
                    String[] parts = reader.readLine().split(" ");
                    String key = parts[1];
                    if ("REMOVE".equals(parts[0])) {
                        entries.remove(key);
                        continue;
                    }
                    DiskCacheEntry entry = entries.get(key);
                    if (entry == null) {
                        entry = new DiskCacheEntry(this, key);
                        entries.put(key, entry);
                    }
                    if ("CLEAN".equals(parts[0])) {
                        entry.readable = true;
                        entry.editor = null;
                        entry.length = Long.parseLong(parts[2]);
                    } else if ("DIRTY".equals(parts[0])) {
                        entry.editor = new CacheEditor(this, entry);
                    } else if (!"READ".equals(parts[0])) {
                        throw new IOException("unexpected journal line");
                    }
                }
            } catch (EOFException end) {
                // end of the journal
            }
        }
        // Edits that never completed leave only their temporary file behind.
        for (Iterator<DiskCacheEntry> it = entries.values().iterator(); it.hasNext(); ) {
            DiskCacheEntry entry = it.next();
            if (entry.editor == null) {
                totalSize += entry.length;
            } else {
                entry.editor = null;
                entry.getFile(0).delete();
                entry.getCleanFile(0).delete();
                it.remove();
            }
        }
    }

    /** Writes a journal holding only the current entries and replaces the old one with it. */
    public final synchronized void rebuildJournal() throws IOException {
        if (journal != null) {
            journal.close();
        }
        File tmp = new File(directory, "journal.tmp");
        try (Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.US_ASCII))) {
            writer.write(MAGIC + "\n1\n");
            for (DiskCacheEntry entry : entries.values()) {
                writer.write(entry.editor != null ? "DIRTY " + entry.key + "\n" : "CLEAN " + entry.key + " " + entry.length + "\n");
            }
        }
        if (!tmp.renameTo(journalFile)) {
            throw new IOException("cannot replace " + journalFile);
        }
        journal = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), StandardCharsets.US_ASCII));
    }

    /** Null when the key is being edited already. */
    public final synchronized CacheEditor edit(String key) throws IOException {
        DiskCacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new DiskCacheEntry(this, key);
            entries.put(key, entry);
        } else if (entry.editor != null) {
            return null;
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.editor = editor;
        journal.write("DIRTY " + key + "\n");
        journal.flush();
        return editor;
    }

    /**
     * Publishes what the editor wrote when success holds and no write failed, else drops it. A
     * new entry that was never written, or one evicted while it was edited, drops the edit too.
     */
    public final synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
        DiskCacheEntry entry = editor.entry;
        File dirty = entry.getFile(0);
        boolean present = entries.get(entry.key) == entry;
        success = success && present && !editor.failed && (entry.readable || editor.written[0]) && dirty.exists();
        entry.editor = null;
        writeCount++;
        if (success) {
            File clean = entry.getCleanFile(0);
            clean.delete();
            dirty.renameTo(clean);
            totalSize += clean.length() - entry.length;
            entry.length = clean.length();
            entry.readable = true;
        } else {
            dirty.delete();
        }
        // An evicted entry has its REMOVE line already. A failed edit of a readable entry still
        // needs its CLEAN line: the DIRTY one alone would drop the entry on reopen.
        if (present && entry.readable) {
            journal.write("CLEAN " + entry.key + " " + entry.length + "\n");
        } else if (present) {
            entries.remove(entry.key);
            journal.write("REMOVE " + entry.key + "\n");
        }
        journal.flush();
        if (totalSize > maxSize || writeCount >= 2000) {
            cleaner.submit(new CacheTrimTask(this));
        }
    }

    /** The stored file of key, or null when there is none. */
    public final synchronized File get(String key) throws IOException {
        DiskCacheEntry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        writeCount++;
        journal.write("READ " + key + "\n");
        journal.flush();
        return entry.getCleanFile(0);
    }

    /** Also takes an entry that is being edited, so trimming always makes progress. */
    public final synchronized void evict(String key) throws IOException {
        DiskCacheEntry entry = entries.remove(key);
        if (entry == null) {
            return;
        }
        entry.getCleanFile(0).delete();
        totalSize -= entry.length;
        writeCount++;
        journal.write("REMOVE " + key + "\n");
        journal.flush();
    }
}
