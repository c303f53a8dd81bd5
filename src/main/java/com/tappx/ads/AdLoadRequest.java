package com.tappx.ads;

import java.util.ArrayList;

/**
 * One parsed ad response: the ads to try in order and the server's refresh settings (null for a
 * bid the app passed in).
 */
public final class AdLoadRequest {
    public final ArrayList<ParsedAd> ads = new ArrayList<>();
    public ActionSettings settings;
}
