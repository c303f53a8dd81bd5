package com.tappx.ads;

/** The bid parser's third reader; BidResponseParser reads nothing from it. */
public final class TimeProvider {
}
