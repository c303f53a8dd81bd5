package com.tappx.ads;

import org.json.JSONObject;

/**
 * The first bid of the first seat: the markup, the decoded scb (serverExt) and scp (clientExt)
 * extensions and the size, -1 when absent.
 */
public final class BidResponse {
    public final String markup;
    public final JSONObject serverExt;
    public final JSONObject clientExt;
    public final int width;
    public final int height;

    public BidResponse(String markup, JSONObject serverExt, JSONObject clientExt, int width, int height) {
        this.markup = markup;
        this.serverExt = serverExt;
        this.clientExt = clientExt;
        this.width = width;
        this.height = height;
    }
}
