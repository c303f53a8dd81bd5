package com.tappx.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in when the mediation classes are missing: every load fails at once.
 */
public final class FallbackRewardedLoader implements RewardedLoader {
    @Override
    public void load(Activity activity, String adUnitId, Bundle extras, AdRequestHolder holder) {
        if (holder.instance.adListener != null) {
            holder.instance.adListener.onFailed(1);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
    }
}
