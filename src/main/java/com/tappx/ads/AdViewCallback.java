package com.tappx.ads;

import android.view.View;

/** Events of a piece of web content (banner or full-screen). */
public interface AdViewCallback {
    void onClicked();

    void onLoaded(View view);

    void onClose();

    void onDismiss();

    void onCollapsed();

    void onCloseEnabled();

    void onError();
}
