package com.tappx.ads;

/**
 * The companion in view at show time; its values become the credentials' fallbacks.
 */
public final class CompanionInfo {
    public String id;
    public String label;
    public String kind;
}
