// Stand-in for OMID ad events (outside code, not served): records what the SDK reports.
package com.iab.omid.library.tappx.adsession;

import com.iab.omid.library.tappx.adsession.media.VastProperties;

public final class AdEvents {
  public boolean loaded;
  public boolean impression;
  public VastProperties vastProperties;

  public void impressionOccurred() {
    impression = true;
  }

  public void loaded() {
    loaded = true;
  }

  public void loaded(VastProperties properties) {
    loaded = true;
    vastProperties = properties;
  }
}
