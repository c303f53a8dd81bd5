package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicLong;

public abstract class ViewUtils2 {
    public static final AtomicLong viewIdCounter = new AtomicLong(1);

    /**
     * Uses the platform generator and widens its int result to long.
     */
    public static long generateViewId() {
        return View.generateViewId();
    }

    public static void applyWindowInsets(RelativeLayout target) {
        View targetView = target;

        Context context = target.getContext();
        // Only an Activity has a window to listen on, so other contexts get no padding.
        if (context instanceof Activity) {
            int activityTargetSdk = context.getApplicationInfo().targetSdkVersion;

            // Only when both the device and the app target are API 35 or higher, where apps are
            // drawn edge-to-edge.
            if (Build.VERSION.SDK_INT >= 35 && activityTargetSdk >= 35) {
                // Pad the layout by the system bar insets
                Window window = ((Activity) context).getWindow();
                View decorView = window.getDecorView();

                decorView.setOnApplyWindowInsetsListener((view, insets) -> {
                    Insets barsInsets = insets.getInsets(WindowInsets.Type.systemBars());
                    targetView.setPadding(
                            barsInsets.left,
                            barsInsets.top,
                            barsInsets.right,
                            barsInsets.bottom
                    );

                    // Returns the insets unconsumed so other views still receive them.
                    return insets;
                });
            }
        }
    }
}
