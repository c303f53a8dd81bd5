package com.tappx.ads;

/** The bid parser's markup reader; BidResponseParser takes it but reads nothing from it. */
public final class TextParser {
}
