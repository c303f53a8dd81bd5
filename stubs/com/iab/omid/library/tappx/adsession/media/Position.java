// Stand-in for OMID's media positions (outside code, not served).
package com.iab.omid.library.tappx.adsession.media;

public enum Position {
  STANDALONE
}
