package com.tappx.ads;

/**
 * A load that a LoadTimer can time out.
 */
public interface Loadable {
    void onTimeout();
}
