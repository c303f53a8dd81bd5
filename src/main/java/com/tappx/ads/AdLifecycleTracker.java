package com.tappx.ads;

import android.app.Activity;

/**
 * Hook attached when an ad activity starts; nothing more is tracked in this build.
 */
public final class AdLifecycleTracker {
    public static AdLifecycleTracker forActivity(Activity activity) {
        return new AdLifecycleTracker();
    }

    public void attach() {
    }
}
