// Stand-in for OMID's obstruction purposes (outside code, not served).
package com.iab.omid.library.tappx.adsession;

public enum FriendlyObstructionPurpose {
  CLOSE_AD,
  VIDEO_CONTROLS,
  NOT_VISIBLE,
  OTHER
}
