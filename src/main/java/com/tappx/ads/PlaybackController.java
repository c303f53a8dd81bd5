package com.tappx.ads;

import android.media.MediaMetadataRetriever;

/**
 * Owns what the player opened outside the views (the frame retriever), released with the activity.
 */
public final class PlaybackController {
    public MediaMetadataRetriever retriever;

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
            retriever = null;
        }
    }
}
