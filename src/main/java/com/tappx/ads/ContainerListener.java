package com.tappx.ads;

/**
 * Marker for what AdContainer reports to; AdHolder is the one implementer.
 */
public interface ContainerListener {
}
