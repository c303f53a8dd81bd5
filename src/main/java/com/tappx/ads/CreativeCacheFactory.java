package com.tappx.ads;

import androidx.annotation.NonNull;

public final class CreativeCacheFactory implements ProviderInterface<CreativeCache> {

  /**
   * The sdk argument is unused. Each get() builds a new wrapper around fresh ReportData.
   */
  public CreativeCacheFactory(TappxSdk sdk) {}

  @Override
  @NonNull
  public final CreativeCache get() {
    return new CreativeCache(new ReportData());
  }
}
