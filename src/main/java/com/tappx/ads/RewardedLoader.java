package com.tappx.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Loads and shows one rewarded ad of a mediation network for RewardedAdapter.
 */
public interface RewardedLoader {
    void load(Activity activity, String adUnitId, Bundle extras, AdRequestHolder holder);

    void show();

    void destroy();
}
