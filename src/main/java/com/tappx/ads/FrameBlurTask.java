/*
 * Runs off the main thread to take one video frame near the end and blur it. It then sets the
 * result on the given ImageView on the main thread. A missing frame or any failure leaves the view
 * as it was.
 */
package com.tappx.ads;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.logging.Level;

/**
 * Grabs the video's frame just before its end, blurs it and puts it on the end card.
 */
public final class FrameBlurTask extends AsyncTask<String, Void, Bitmap> {
    // Blur by shrinking the frame this many times and stretching it back with filtering.
    private static final int BLUR_FACTOR = 8;

    public final MediaMetadataRetriever retriever;
    public final ImageView imageView;
    public final int durationMs;

    public FrameBlurTask(MediaMetadataRetriever retriever, ImageView imageView, int durationMs) {
        this.retriever = retriever;
        this.imageView = imageView;
        this.durationMs = durationMs;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        try {
            retriever.setDataSource(paths[0]);
            // Aims 200 ms before the end, clamped to 0 for very short clips. The retriever takes
            // microseconds, so a durationMs of 5000 becomes 4,800,000.
            Bitmap frame = retriever.getFrameAtTime(Math.max(0, durationMs - 200) * 1000L,
                    MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null) {
                return null;
            }
            int width = frame.getWidth();
            int height = frame.getHeight();
            // A 1080-wide frame shrinks to 135 and is stretched back with filtering. Math.max
            // keeps frames narrower than 8 px from reaching a zero size, which createScaledBitmap
            // rejects.
            Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, width / BLUR_FACTOR), Math.max(1, height / BLUR_FACTOR), true);
            return Bitmap.createScaledBitmap(small, width, height, true);
        } catch (Exception e) {
            TappxLog.log(Level.FINE, "Failed to blur last video frame", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap frame) {
        if (frame != null) {
            imageView.setImageBitmap(frame);
        }
    }
}
