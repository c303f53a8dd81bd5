/*
 * Video view that sizes itself to the video's aspect ratio once videoWidth and videoHeight are
 * set. It also holds a frame retriever and a blur-task slot used for the last-frame blur. Each
 * touch is reported to DetectTouchUtils before normal dispatch.
 */
package com.tappx.ads;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * A Video Surface to be able to scale video.
 */
public final class AspectVideoView extends VideoView {

    public final MediaMetadataRetriever frameRetriever = new MediaMetadataRetriever();

    public int videoWidth;
    public int videoHeight;
    public FrameBlurTask blurTask;

    public AspectVideoView(Activity activity) {
        super(activity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.viewOnTouch("com.tappx", this, ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the video size is 0, getDefaultSize falls back to the measure spec and the ratio
        // step below is skipped.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        // Shrink one side so the video keeps its aspect ratio.
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // Example: a 1920x1080 video in a 1000x1000 box has 1920*1000 > 1000*1080, so height
            // becomes 1000*1080/1920 = 562 with integer division.
            if (this.videoWidth * height > width * this.videoHeight) {
                height = width * this.videoHeight / this.videoWidth;
            } else if (this.videoWidth * height < width * this.videoHeight) {
                width = height * this.videoWidth / this.videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
