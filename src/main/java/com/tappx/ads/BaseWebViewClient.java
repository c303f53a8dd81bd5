/*
 * A WebViewClient with no overrides, so platform defaults apply.
 */
package com.tappx.ads;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
