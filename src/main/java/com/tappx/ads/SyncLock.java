package com.tappx.ads;

/**
 * The SDK-wide lock object handed to the interstitial factory.
 */
public final class SyncLock {
}
