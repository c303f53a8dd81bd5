package com.tappx.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a store link; false when nothing can open it, so the next action is tried.
 */
public final class StoreLauncher {
    public static boolean launch(Context context, String storeLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
