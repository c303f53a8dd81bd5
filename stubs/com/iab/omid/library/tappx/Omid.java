// Stand-in for the OMID library's entry point (outside code, not served). Nothing activates it
// here, so it stays inactive and the SDK's session driver does nothing.
package com.iab.omid.library.tappx;

public final class Omid {
  public static boolean active;

  public static boolean isActive() {
    return active;
  }
}
