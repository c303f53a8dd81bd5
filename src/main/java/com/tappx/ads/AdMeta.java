package com.tappx.ads;

/**
 * One tracking action from the ad response: where to send it, how (1 or 2, see DynamicRequest) and
 * with which body. Serializable because close-rule actions travel in AdSettings' parcel.
 */
public final class AdMeta implements java.io.Serializable {
    public String url;
    public int method;
    public String payload;

    public AdMeta() {
    }

    public AdMeta(String url, int method, String payload) {
        this.url = url;
        this.method = method;
        this.payload = payload;
    }
}
