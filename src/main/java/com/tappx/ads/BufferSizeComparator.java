package com.tappx.ads;

import java.util.Comparator;

/** Orders buffers by length, shortest first. */
public final class BufferSizeComparator implements Comparator<byte[]> {
    @Override
    public final int compare(byte[] a, byte[] b) {
        return a.length - b.length;
    }
}
