// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
