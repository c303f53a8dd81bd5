package com.tappx.ads;

import android.content.Context;

/**
 * What a presenter session shows: the HTML markup with its display settings and the registry id.
 */
public final class AdResponse {
    public AdInstance instance;
    public Context context;
    public String html;
    public AdSettings settings;
    public int instanceId;
}
