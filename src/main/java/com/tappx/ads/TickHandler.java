/*
 * One callback per tick of a timer, given elapsedMs.
 */
package com.tappx.ads;

public interface TickHandler {
    void onTick(long elapsedMs);
}
