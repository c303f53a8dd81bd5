package com.tappx.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class AdLayoutManager {

    public RelativeLayout rootLayout;
    public RewardCountdownView countdownView;
    public SpinnerView spinner;
    public SoundToggleButton soundToggle;

    public LinearLayout topLeftContainer;
    public LinearLayout topRightContainer;
    public LinearLayout bottomLeftContainer;
    public LinearLayout bottomRightContainer;

    public CloseButtonView closeButton;

    // side: 1 = left, 2 = right; plane: 3 = top, 4 = bottom
    public final LinearLayout createContainer(int side, int plane) {
        LinearLayout container = new LinearLayout(rootLayout.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        // RTL makes children of right-side containers stack from the right edge inward.
        if (side == 2) {
            container.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 15 dp margin applies only on the edges the container is anchored to. Any side
        // other than 1 anchors right and any plane other than 3 anchors bottom.
        int margin = ScreenUtils.toPixels(15.0F, rootLayout.getContext());
        relativeLayoutParams.topMargin = plane == 3 ? margin : 0;
        relativeLayoutParams.bottomMargin = plane == 4 ? margin : 0;
        relativeLayoutParams.leftMargin = side == 1 ? margin : 0;
        relativeLayoutParams.rightMargin = side == 2 ? margin : 0;
        relativeLayoutParams.addRule(side == 1 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayoutParams.addRule(plane == 3 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(relativeLayoutParams);
        rootLayout.addView(container);
        return container;
    }

    /**
     * Delays are reset first so values from a previous overlay do not carry over. A null overlay
     * hides the view.
     */
    public final void applyOverlayConfig(AdStep overlay, TimedImageView overlayImageView) {
        overlayImageView.showDelay = -1L;
        overlayImageView.hideDelay = 0L;
        boolean hasOverlay = overlay != null;
        if (!hasOverlay) {
            overlayImageView.setVisible(false);
            return;
        }
        overlayImageView.setVisible(overlay.visible);
        // Seconds converted to ms, so 5 becomes 5000.
        overlayImageView.setHideDelay(overlay.hideDelaySeconds * 1000L);
        overlayImageView.setShowDelayInMillis(overlay.showDelaySeconds * 1000L);
        if (overlay.visible) {
            String color = overlay.hexColor;
            if (color != null) {
                overlayImageView.setHexColor(color);
            }
            // side 1 means left, otherwise right. edge 3 means top, otherwise bottom.
            LinearLayout target = overlay.horizontalPosition == 1
                    ? (overlay.verticalPosition == 3 ? topLeftContainer : bottomLeftContainer)
                    : (overlay.verticalPosition == 3 ? topRightContainer : bottomRightContainer);
            // A view can have only one parent, and addView throws if it is still attached
            // elsewhere.
            ViewUtils.removeFromParent(overlayImageView);
            target.addView(overlayImageView);
            // The show delay is set again after reparenting, only when it is positive.
            if (overlay.showDelaySeconds > 0) {
                overlayImageView.setShowDelayInMillis(overlay.showDelaySeconds * 1000L);
            }
        }
    }
}
