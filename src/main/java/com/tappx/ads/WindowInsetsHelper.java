package com.tappx.ads;

import android.view.View;
import android.view.WindowInsets;

/**
 * Helper class for padding views by the system window insets.
 */
public abstract class WindowInsetsHelper {

    /**
     * Applies padding to a view so that it does not overlap the system window insets.
     *
     * @param view The view to apply padding to
     * @param insets The WindowInsets from the system
     * @return The original insets
     */
    public static WindowInsets applyInsetsPadding(View view, WindowInsets insets) {

        // Each side's padding is how far the view extends into the root's inset area, never
        // negative. With a top inset of 48, root at y 0 and view at y 20, the top padding is 28.
        View rootView = view.getRootView();

        int[] rootLocation = new int[2];
        rootView.getLocationOnScreen(rootLocation);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int leftPadding = Math.max(0,
                (rootLocation[0] + insets.getSystemWindowInsetLeft()) - location[0]);
        int topPadding = Math.max(0,
                (rootLocation[1] + insets.getSystemWindowInsetTop()) - location[1]);
        int rightPadding = Math.max(0,
                (location[0] + view.getWidth()) - (rootLocation[0] + rootView.getWidth() - insets.getSystemWindowInsetRight()));
        int bottomPadding = Math.max(0,
                (location[1] + view.getHeight()) - (rootLocation[1] + rootView.getHeight() - insets.getSystemWindowInsetBottom()));

        view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        // The same insets are returned, not consumed, so further dispatch still sees them.
        return insets;
    }

    /**
     * Installs automatic inset padding on a view and requests the insets.
     *
     * @param view The view to apply insets padding to
     */
    public static void enableInsetsPadding(View view) {
        view.setOnApplyWindowInsetsListener(WindowInsetsHelper::applyInsetsPadding);
        // Requests a fresh dispatch so padding applies now rather than at the next insets change.
        view.requestApplyInsets();
    }

    /**
     * Disables window insets handling on the specified view.
     *
     * @param view The view to remove inset handling from
     */
    public static void disableInsetsPadding(View view) {
        view.setOnApplyWindowInsetsListener(null);
    }
}
