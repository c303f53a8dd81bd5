package com.tappx.ads;

import android.webkit.WebChromeClient;

/** The chrome client every ad web view gets. */
public final class AdWebChromeClient extends WebChromeClient {
}
