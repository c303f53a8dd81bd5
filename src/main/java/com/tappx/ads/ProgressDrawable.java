package com.tappx.ads;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class ProgressDrawable extends BaseDrawable {
    public static final int progressColor = Color.parseColor("#42ADF5");

    public final Paint trackPaint = new Paint();
    public final Paint progressPaint;

    public float progress;

    public ProgressDrawable() {
        trackPaint.setColor(Color.WHITE);
        trackPaint.setAlpha(128);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Draws the full track in half-transparent white, then the fill. The fill's right edge is
        // bounds.right × progress, so bounds (0,0,200,10) at 0.5 fill to x=100.
        canvas.drawRect(getBounds(), trackPaint);
        canvas.drawRect(getBounds().left, getBounds().top,
                getBounds().right * progress, getBounds().bottom, progressPaint);
    }
}
