/*
 * Checked exception for VAST handling that may carry an ErrorResponse; the no-argument and cause
 * constructors leave detail null.
 */
package com.tappx.ads;

public class VastException extends Exception {

    public final ErrorResponse detail;

    public VastException() {
        super();
        this.detail = null;
    }

    public VastException(ErrorResponse response) {
        this.detail = response;
    }

    public VastException(Exception cause) {
        super(cause);
        this.detail = null;
    }
}
