/*
 * Reads and writes ints and longs one byte at a time, least significant byte first, plus byte
 * arrays whose length is checked against what the stream has left.
 */
package com.tappx.ads;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Binary fields of the cache entry header, little-endian on both sides.
 */
public final class CacheIo {

    /**
     * Turning end of stream into EOFException stops a value from being built out of -1 bytes.
     */
    static int read(InputStream is) throws IOException {
        int b = is.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    public static int readInt(InputStream is) throws IOException {
        return read(is) | read(is) << 8 | read(is) << 16 | read(is) << 24;
    }

    public static long readLong(InputStream is) throws IOException {
        // The low word is masked to unsigned so its sign bit cannot spread into the high half; for
        // example, a low word of 0xFFFFFFFF would otherwise read as -1 and set every high bit.
        return (readInt(is) & 0xFFFFFFFFL) | ((long) readInt(is)) << 32;
    }

    /** A length past what the stream has left means a corrupt entry. */
    public static byte[] readBytes(CountingInputStream is, long len) throws IOException {
        // The remaining bytes are limit minus bytesRead of the CountingInputStream, so a negative
        // or oversized length fails before any array is allocated.
        if (len < 0 || len > is.limit - is.bytesRead) {
            throw new IOException("streamToBytes length=" + len);
        }
        byte[] bytes = new byte[(int) len];
        new DataInputStream(is).readFully(bytes);
        return bytes;
    }

    public static void writeInt(OutputStream os, int value) throws IOException {
        // OutputStream.write keeps only the low 8 bits of its argument, so each shift emits one
        // byte.
        os.write(value);
        os.write(value >> 8);
        os.write(value >> 16);
        os.write(value >> 24);
    }

    public static void writeLong(OutputStream os, long value) throws IOException {
        writeInt(os, (int) value);
        // The unsigned shift brings the high word down, and the int cast keeps it.
        writeInt(os, (int) (value >>> 32));
    }
}
