package com.tappx.ads;

/** The video quartiles a tracking item can stand for. */
public enum AdEventType {
    FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE
}
