package com.tappx.ads;

/**
 * The SDK's event hub; no member is read yet.
 */
public final class EventHub {
}
