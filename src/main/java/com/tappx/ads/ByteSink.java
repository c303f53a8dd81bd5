/*
 * Splits an input stream into lines, refilling an 8192-byte buffer as needed and gathering each
 * line in a TrimmedByteArrayStream until a newline byte appears.
 */
package com.tappx.ads;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Reads the cache journal line by line. A last line without its newline counts as cut off and
 * ends the input.
 */
public final class ByteSink {
    public final InputStream in;
    public final Charset charset;
    public final byte[] buf = new byte[8192];
    public int pos;
    public int end;

    public ByteSink(InputStream in, Charset charset) {
        this.in = in;
        this.charset = charset;
    }

    public final String readLine() throws IOException {
        TrimmedByteArrayStream line = new TrimmedByteArrayStream(this, 80);
        while (true) {
            if (pos >= end) {
                end = in.read(buf, 0, buf.length);
                pos = 0;
                // End of stream throws EOFException even in mid-line, so a last line without its
                // newline is dropped, and readJournal uses the exception as its stop signal.
                if (end == -1) {
                    end = 0;
                    throw new EOFException();
                }
            }
            for (int i = pos; i < end; i++) {
                if (buf[i] == '\n') {
                    // The newline is left out of the line, and pos moves past it so the next call
                    // starts on the following line.
                    line.write(buf, pos, i - pos);
                    pos = i + 1;
                    return line.toString();
                }
            }
            line.write(buf, pos, end - pos);
            pos = end;
        }
    }
}
