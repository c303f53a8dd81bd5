package com.tappx.ads;

/**
 * Declares special behavior for a particular ad format.
 */
public interface AdFormatHandler {

    /**
     * True when this handler should render the ad; getRenderer supplies the controller.
     */
    boolean accepts( ParsedAd request );

    AbstractAdController getRenderer();
}
