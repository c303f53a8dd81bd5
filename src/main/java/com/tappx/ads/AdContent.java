package com.tappx.ads;

import android.view.View;

/**
 * The web content that renders an ad's markup. viewType 1 is a banner, 2 a full-screen activity.
 */
public interface AdContent {
    View load(int viewType, String markup, LoadOptions options);

    void setListener(AdViewCallback listener);

    /** Registers an overlay view drawn over the content. */
    void bindView(View view);

    /** Taps the creative. */
    void show();

    void pause(boolean finishing);

    void resume();

    void destroy();
}
