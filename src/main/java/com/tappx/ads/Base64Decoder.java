package com.tappx.ads;

/**
 * Marks the SDK's own hidden strings. It decodes nothing: the argument is returned unchanged, so
 * each such string stays what it is on both sides of the protocol.
 */
public final class Base64Decoder {

    public static String decode(String hidden) {
        return hidden;
    }
}
