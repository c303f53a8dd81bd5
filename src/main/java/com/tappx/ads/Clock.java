package com.tappx.ads;

/**
 * The SDK's clock, as AdLoader is given it; requests stamp their own times.
 */
public final class Clock {
}
