package com.tappx.ads;

import androidx.annotation.NonNull;

public final class SessionFactory2 implements ProviderInterface<ReportWrapper> {

  /**
   * The sdk argument is unused. Each get() builds a new wrapper around fresh ReportData.
   */
  public SessionFactory2(TappxSdk sdk) {}

  @Override
  @NonNull
  public final ReportWrapper get() {
    return new ReportWrapper(new ReportData());
  }
}
