package com.tappx.ads;

/**
 * The disk cache of video files, opened once by the first VAST load.
 */
public final class CacheStore {
    public static DiskCache diskCache;
}
