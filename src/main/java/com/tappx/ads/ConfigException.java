/*
 * Checked exception with an integer code and subcode, the subcode being -1 when omitted, plus
 * settable detail text and an HttpResponse.
 */
package com.tappx.ads;

public final class ConfigException extends Exception {
    public String detail;
    public HttpResponse cause;
    public final int code;
    public final int subcode;

    public ConfigException(int code) {
        this.code = code;
        subcode = -1;
    }

    public ConfigException(int code, int subcode) {
        this.code = code;
        this.subcode = subcode;
    }
}
