package com.tappx.ads;

import android.view.View;

/**
 * The events of one banner load: the banner chain's listener, which the Google banners and their
 * stand-ins report to.
 */
public interface BannerLoadListener {
    void onEmpty();

    void onError(int reason);

    void onLoaded(View view);

    void onExpanded();

    void onCollapsed();

    void onClicked();
}
