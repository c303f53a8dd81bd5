package com.tappx.ads;

/**
 * The SDK's event hub; no member is read.
 */
public final class EventHub {
}
