package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tappx.sdk.android.BaseAdActivity;

/**
 * Shows a loaded HTML ad: opens BaseAdActivity with the extras its onCreate reads (registry id,
 * display settings, inline markup).
 */
public final class ImpressionTracker {

    public static void track(Context context, String html, AdSettings settings, int instanceId) {
        Intent intent = new Intent(context, BaseAdActivity.class);
        intent.putExtra("aavc_otZMuRlffpTHI9DsaLyI", instanceId);
        Bundle extras = new Bundle();
        extras.putParcelable("aavc_fagZVUC6pOQOxaw-VwpVy2", settings);
        intent.putExtra("aavc_ErxnKj29FTEftqiKIRwb", extras);
        intent.putExtra("ipc_aavc_bkN4RpcYmIsYuf4eZQOt", html);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
