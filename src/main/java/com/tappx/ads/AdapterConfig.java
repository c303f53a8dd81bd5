package com.tappx.ads;

/**
 * Settings handed to a mediated rewarded loader (none are read).
 */
public final class AdapterConfig {
}
