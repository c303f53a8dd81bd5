package com.tappx.ads;

import android.view.View;

/** Events of a piece of web content (banner or full-screen). */
public interface AdViewCallback {
    // A click.
    void onStart();

    void onLoaded(View view);

    void onClose();

    void onDismiss();

    void onCollapsed();

    void onCloseEnabled();

    void onError();
}
