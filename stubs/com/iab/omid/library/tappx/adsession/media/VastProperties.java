// Stand-in for OMID's VAST properties (outside code, not served): holds the values given.
package com.iab.omid.library.tappx.adsession.media;

public final class VastProperties {
  public final boolean skippable;
  public final Position position;

  private VastProperties(boolean skippable, Position position) {
    this.skippable = skippable;
    this.position = position;
  }

  public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
    return new VastProperties(false, position);
  }
}
