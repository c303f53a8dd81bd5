package com.tappx.ads;

/**
 * The video an ad plays: its file in the disk cache, or a stream's URL.
 */
public final class CachedVideo {
    public final String localPath;

    public CachedVideo(String localPath) {
        this.localPath = localPath;
    }
}
