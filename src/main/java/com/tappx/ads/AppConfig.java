package com.tappx.ads;

/** The SDK settings (TappxSdk.settings). */
public final class AppConfig {
    // Also names the OMID session host of every ad web view.
    public String appId;

    public AppConfig(String appId) {
        this.appId = appId;
    }
}
