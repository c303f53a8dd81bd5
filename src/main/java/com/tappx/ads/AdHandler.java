/*
 * Lets a handler say whether it accepts a ParsedAd and supply the loader task that loads it.
 */
package com.tappx.ads;

public interface AdHandler {
   boolean canLoad(ParsedAd item);

   AbstractAdLoader getLoadTask();
}
