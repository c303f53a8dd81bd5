/*
 * Byte buffer whose toString decodes its bytes with the owning ByteSink's charset, after dropping
 * one trailing carriage return (byte 13).
 */
package com.tappx.ads;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class TrimmedByteArrayStream extends ByteArrayOutputStream
{
    public final ByteSink owner;
    
    public TrimmedByteArrayStream(final ByteSink owner, final int size) {
        super(size);
        this.owner = owner;
    }
    
    @Override
    public final String toString() {
        int length = this.count;
        // Only one final carriage return is removed: bytes ending in 13 13 lose just the last one,
        // and an empty buffer decodes to an empty string.
        if (length > 0 && this.buf[length - 1] == 13) {
            --length;
        }
        try {
            return new String(this.buf, 0, length, this.owner.charset.name());
        }
        catch (final UnsupportedEncodingException ex) {
            throw new AssertionError(ex);
        }
    }
}
