package com.tappx.ads;

/**
 * The tracking URL macros; each name is the text inside the square brackets of a VAST macro.
 */
public enum EventParamKey {
    CACHEBUSTING,
    CONTENTPLAYHEAD,
    ASSETURI,
    ERRORCODE
}
