package com.tappx.ads;

/**
 * Holds the one load task of a VastController and points the task's result back to it.
 */
public final class CacheHolder {
    public AdLoadTask loadTask;
    public VastController controller;

    /**
     * A stream ad (HLS playlist) is played from the server as it is, so it needs no download.
     */
    public static boolean isDai(AdData ad) {
        return ad.videoUrl != null && ad.videoUrl.contains(".m3u8");
    }
}
