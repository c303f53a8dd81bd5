/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package com.tappx.ads;

public interface AdActionListener {
    void onNextAction();
}
