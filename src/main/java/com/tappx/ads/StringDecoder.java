package com.tappx.ads;

import android.util.Base64;

/**
 * Decodes the Base64 that the bid protocol carries its scp/scb extensions in.
 */
public final class StringDecoder {

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
