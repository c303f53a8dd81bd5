package com.tappx.ads;

/**
 * The video file an ad plays from the disk cache.
 */
public final class CachedVideo {
    public final String localPath;

    public CachedVideo(String localPath) {
        this.localPath = localPath;
    }
}
