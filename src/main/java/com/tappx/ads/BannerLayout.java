/*
 * Builds the overlay controls for an ad container. There are four corner rows pinned to the
 * container's corners, plus a close button, a spinner and a countdown view, along with a
 * viewability timer and an action dispatcher. The timer, dispatcher, spinner and close button are
 * wired to listeners that point back to this object. The constructor attaches the corner rows to
 * the container at once, but of the controls it places only the close button, hidden, in the
 * top-right row. applyViewSettings later moves a timed view into the corner a step names and
 * applies that step's visibility, color and delays.
 */
package com.tappx.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Lays out the overlay controls in the corners of the ad container.
 */
public final class BannerLayout {

    public final AdContainer container;

    public final LinearLayout topLeft;
    public final LinearLayout topRight;
    public final LinearLayout bottomLeft;
    public final LinearLayout bottomRight;

    public final SpinnerView spinner;
    public final CloseButtonView closeButton;

    public final ClearHelper animator;
    public final ViewabilityTimer timer = new ViewabilityTimer();

    public View adView;

    public ContainerListener adListener;

    public final RewardCountdownView countdownView;

    public final ActionDispatcher actionDispatcher;

    public HtmlAdConfig config;

    public BannerLayout(AdContainer container) {
        // Each listener gets this layout, so that callbacks from the timer, close button, spinner
        // and dispatcher can reach its views.
        TickListener timerListener = new TickListener(this);
        AdCompletionListener closeButtonListener = new AdCompletionListener(this);
        PlaybackCallback countdownListener = new PlaybackCallback(this);
        CloseHandler closeListener = new CloseHandler(this);

        this.container = container;

        TappxSdk sdk = TappxSdk.getInstance(container.getContext());
        // The dispatcher uses the SDK-wide ad adapter taken from the singleton for the container's
        // context.
        actionDispatcher = new ActionDispatcher((AdAdapter) sdk.adAdapter.get());
        actionDispatcher.callbacks = closeListener;
        timer.listener = timerListener;

        closeButton = new CloseButtonView(container.getContext());
        closeButton.setListener(closeButtonListener);
        spinner = new SpinnerView(container.getContext());
        spinner.setListener(countdownListener);

        countdownView = new RewardCountdownView(container.getContext());
        // ScreenUtils.toPixels converts these sizes for the container's context. Every control
        // shares this square size and this margin.
        final int closeButtonSize = ScreenUtils.toPixels(32f, container.getContext());
        final int closeButtonMargin = ScreenUtils.toPixels(5f, container.getContext());

        // TopLeft sub-layout
        topLeft = createCorner(1, 3);

        // BottomLeft sub-layout
        bottomLeft = createCorner(1, 4);

        // TopRight sub-layout
        topRight = createCorner(2, 3);

        // BottomRight sub-layout
        bottomRight = createCorner(2, 4);

        // Countdown
        LinearLayout.LayoutParams countdownParam = new LinearLayout.LayoutParams(
                closeButtonSize,
                closeButtonSize);
        countdownParam.setMargins(closeButtonMargin, closeButtonMargin, closeButtonMargin,
                closeButtonMargin);
        spinner.setLayoutParams(countdownParam);
        // The spinner is sized here but not attached to any corner, and it starts hidden.
        spinner.setVisible(false);

        // Close button
        LinearLayout.LayoutParams closeBtnParam = new LinearLayout.LayoutParams(
                closeButtonSize,
                closeButtonSize);
        closeBtnParam.setMargins(closeButtonMargin, closeButtonMargin, closeButtonMargin,
                closeButtonMargin);
        closeButton.setLayoutParams(closeBtnParam);
        closeButton.setVisible(false);
        // This is the only control placed in a corner during construction.
        topRight.addView(closeButton);

        // Call to Action
        LinearLayout.LayoutParams ctaBtnParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                closeButtonSize
        );
        ctaBtnParam.setMargins(closeButtonMargin, closeButtonMargin, closeButtonMargin,
                closeButtonMargin);
        // The countdown is as tall as the close button and wraps its width, but is never narrower
        // than one button width.
        countdownView.setLayoutParams(ctaBtnParam);
        countdownView.setMinWidth(closeButtonSize);
        animator = new ClearHelper();
    }

    /**
     * Creates a corner layout; gravityType 1 is left and 2 is right, alignment 3 is top and 4 is
     * bottom.
     */
    public LinearLayout createCorner(int gravityType, int alignment) {
        LinearLayout view = new LinearLayout(container.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        if (gravityType == 2) {
            // Right-side rows lay children out right to left, so the first child added sits
            // nearest the right edge.
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Example: the top-left row (1, 3) gets top and left margins of 15 converted units and
        // zero bottom and right margins, keeping it off the two edges it is anchored to.
        int margin = ScreenUtils.toPixels(15f, container.getContext());

        // Set the margins according to the layout gravity
        params.topMargin = alignment == 3 ? margin : 0;
        params.bottomMargin = alignment == 4 ? margin : 0;
        params.leftMargin = gravityType == 1 ? margin : 0;
        params.rightMargin = gravityType == 2 ? margin : 0;

        // Align according to the gravity
        params.addRule(gravityType == 1 ? RelativeLayout.ALIGN_PARENT_LEFT
                : RelativeLayout.ALIGN_PARENT_RIGHT
        );

        // Add vertical alignment rule
        params.addRule(alignment == 3 ? RelativeLayout.ALIGN_PARENT_TOP
                : RelativeLayout.ALIGN_PARENT_BOTTOM
        );
        view.setLayoutParams(params);
        // The row is attached here, so callers must not add the returned row again.
        container.addView(view);
        return view;
    }

    public void applyViewSettings(AdStep element, TimedImageView view) {
        // showDelay is reset on every call, including the null case, and gets a new value only
        // when the step has a positive show delay.
        view.showDelay = -1;
        if (element == null) {
            view.setVisible(false);
            return;
        }

        view.setVisible(element.visible);
        if (element.visible) {
            if (element.hexColor != null) {
                view.setHexColor(element.hexColor);
            }
            final LinearLayout corner;
            // horizontalPosition 1 picks a left corner and any other value picks a right one;
            // verticalPosition 3 picks top and any other value picks bottom. Example: (2, 4) lands
            // in bottomRight.
            if (element.horizontalPosition == 1) {
                corner = element.verticalPosition == 3 ? topLeft : bottomLeft;
            } else {
                corner = element.verticalPosition == 3 ? topRight : bottomRight;
            }
            // A view can have only one parent, so it is detached first; calling this again with
            // another step moves the view between corners.
            ViewUtils.removeFromParent(view);
            corner.addView(view);

            if (element.showDelaySeconds > 0) {
                // Seconds become milliseconds through a long multiply, so 5 gives 5000. Delays of
                // zero or less are ignored.
                view.setShowDelayInMillis(element.showDelaySeconds * 1000L);
            }
            if (element.hideDelaySeconds > 0) {
                view.setHideDelay(element.hideDelaySeconds * 1000L);
            }
        }
    }
}
