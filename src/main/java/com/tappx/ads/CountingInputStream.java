/*
 * Wraps a buffered stream and counts the bytes it actually delivers in bytesRead, alongside a
 * fixed limit set at construction. Both overridden read methods add whatever they return, and end
 * of stream (-1) adds nothing.
 */
package com.tappx.ads;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

public final class CountingInputStream extends FilterInputStream {
    public final long limit;

    public long bytesRead;

    public CountingInputStream(BufferedInputStream in, long limit) {
        super(in);
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        int result = super.read();
        if (result != -1) {
            bytesRead++;
        }
        return result;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int result = super.read(buffer, offset, length);
        if (result != -1) {
            bytesRead += result;
        }
        return result;
    }
}
