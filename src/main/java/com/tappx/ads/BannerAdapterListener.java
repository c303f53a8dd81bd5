/*
 * Receives load and interaction callbacks for one banner load attempt and applies them to a
 * BannerController. The controller marks which listener is loading (activeListener) and whose ad
 * is on screen (pendingListener). Each callback first checks that this listener holds the matching
 * role, so callbacks from replaced attempts are ignored. A successful load promotes the listener
 * from active to pending, swaps the view into the banner container, schedules a refresh and plays
 * a slide animation.
 */
package com.tappx.ads;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.tappx.sdk.android.TappxBannerListener;

import java.lang.ref.WeakReference;

public final class BannerAdapterListener implements BannerLoadListener {

    /**
     * Weak, so the listener does not keep the loaded ad view alive after it is removed.
     */
    public WeakReference viewRef;

    public final BannerController owner;

    public final AbstractAdController ad;

    public BannerAdapterListener(BannerController owner, AbstractAdController ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public final void onEmpty() {}

    @Override
    public final void onError(int reason) {
        // Errors from a stale attempt are dropped; for the current attempt the controller moves on
        // to its next loader.
        if (this != owner.activeListener) return;
        owner.loadNext();
    }

    @Override
    public final void onLoaded(View view) {
        if (this == owner.activeListener) {
            owner.activeLoader = null;
            owner.activeListener = null;
            // The previous banner is destroyed before this listener and its loader take the
            // pending slot.
            owner.destroyBanner();
            viewRef = new WeakReference<>(view);
            owner.pendingListener = this;
            owner.pendingLoader = ad;

            // Display the banner.
            BannerSlot slot = owner.bannerSlot;
            ParsedAd bannerAd = ad.request;
            TappxBannerAdapter banner = slot.banner;
            // If the banner was destroyed in the meantime, the listener still becomes pending but
            // nothing is shown.
            if (!banner.destroyed) {
                banner.impressionSent = false;
                banner.pendingAd = bannerAd;
                banner.banner.removeAllViews();
                banner.banner.addView(view, 0);
                slot.banner.scheduleRefresh();
                TappxBannerListener listener = banner.bannerListener;
                if (listener != null) {
                    listener.onBannerLoaded(banner.banner);
                }

                // Map the ad's animation type to a slide animation.
                int type = bannerAd instanceof PlacementRequest ? ((PlacementRequest) bannerAd).placementType : 0;
                // A placement type of 0, or an ad that is not a PlacementRequest, is handled as
                // type 1. Ordinals 1 to 5 select animations 6, 3, 4, 2 and 5, and any other
                // ordinal selects 1.
                int index = IntEnums.ordinal(type == 0 ? 1 : type);
                int animationId;
                if (index == 1) {
                    animationId = 6;
                } else if (index == 2) {
                    animationId = 3;
                } else if (index == 3) {
                    animationId = 4;
                } else if (index == 4) {
                    animationId = 2;
                } else if (index == 5) {
                    animationId = 5;
                } else {
                    animationId = 1;
                }
                TranslateAnimation animation = SlideAnimations.create(animationId);
                if (animation != null) {
                    banner.banner.startAnimation(animation);
                }
                // Runs after the view is added and animated, with impressionSent reset above.
                slot.banner.checkImpression();
            }
        }
    }

    @Override
    public final void onExpanded() {
        if (this != owner.pendingListener) return;
        BannerSlot slot = owner.bannerSlot;
        // Refresh is paused while the ad is expanded so it is not replaced; onCollapsed resumes
        // it.
        slot.banner.refreshTimer.pause();
        TappxBannerAdapter banner = slot.banner;
        TappxBannerListener listener = banner.bannerListener;
        if (listener != null) {
            listener.onBannerExpanded(banner.banner);
        }
    }

    @Override
    public final void onCollapsed() {
        if (this != owner.pendingListener) return;
        BannerSlot slot = owner.bannerSlot;
        slot.banner.refreshTimer.resume();
        TappxBannerAdapter banner = slot.banner;
        TappxBannerListener listener = banner.bannerListener;
        if (listener != null) {
            listener.onBannerCollapsed(banner.banner);
        }
    }

    @Override
    public final void onClicked() {
        if (this != owner.pendingListener) return;
        BannerSlot slot = owner.bannerSlot;
        ParsedAd bannerAd = this.ad.request;
        TappxBannerAdapter banner = slot.banner;
        TappxBannerListener listener = banner.bannerListener;
        if (listener != null) {
            listener.onBannerClicked(banner.banner);
        }
        // The click action is dispatched only when the ad carries one, and only after the
        // publisher listener is told.
        AdMeta clickRequest = bannerAd.clickAction;
        if (clickRequest != null) {
            banner.sink.dispatch(clickRequest);
        }
    }
}
