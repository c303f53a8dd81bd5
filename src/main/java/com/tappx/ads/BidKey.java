package com.tappx.ads;

/**
 * Identity key of one tracked ad request.
 */
public final class BidKey {
}
