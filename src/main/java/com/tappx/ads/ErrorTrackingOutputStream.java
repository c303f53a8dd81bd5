/*
 * Wraps a file output stream and catches every IOException from close, flush and write. Instead of
 * throwing, it sets failed on its CacheEditor, so callers write without try blocks and the failure
 * stays on the editor.
 */
package com.tappx.ads;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public final class ErrorTrackingOutputStream extends FilterOutputStream
{
    public final CacheEditor owner;
    
    public ErrorTrackingOutputStream(final CacheEditor owner, final FileOutputStream fileOutputStream) {
        super(fileOutputStream);
        this.owner = owner;
    }
    
    @Override
    public final void close() {
        try {
            this.out.close();
        }
        catch (final IOException ex) {
            this.owner.failed = true;
        }
    }
    
    @Override
    public final void flush() {
        try {
            this.out.flush();
        }
        catch (final IOException ex) {
            this.owner.failed = true;
        }
    }
    
    @Override
    public final void write(final int b) {
        try {
            this.out.write(b);
        }
        catch (final IOException ex) {
            this.owner.failed = true;
        }
    }
    
    @Override
    public final void write(final byte[] buffer, final int offset, final int length) {
        try {
            this.out.write(buffer, offset, length);
        }
        catch (final IOException ex) {
            this.owner.failed = true;
        }
    }
}
