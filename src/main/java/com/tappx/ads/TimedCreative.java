package com.tappx.ads;

/** A cached creative; timestamp is when it expires, in epoch ms. */
public final class TimedCreative {
    public long timestamp;
}
