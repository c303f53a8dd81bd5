/*
 * Displays a stored length, rounded to whole seconds, as white text.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Shows the video's length in seconds.
 */
public final class DurationView extends TextView {
    public float durationSeconds;

    public DurationView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    /**
     * Storing a value does not redraw the view; the text changes only on refresh.
     */
    public void setDurationSeconds(float seconds) {
        this.durationSeconds = seconds;
    }

    public void refresh() {
        // Math.round rounds halves up, so 2.5 shows "3".
        setText(String.valueOf(Math.round(durationSeconds)));
    }
}
