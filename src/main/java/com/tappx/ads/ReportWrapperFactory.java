package com.tappx.ads;

import androidx.annotation.NonNull;

public final class ReportWrapperFactory implements ProviderInterface<ReportWrapper> {

  /**
   * The sdk argument is unused. Each get() builds a new wrapper around fresh ReportData.
   */
  public ReportWrapperFactory(TappxSdk sdk) {}

  @Override
  @NonNull
  public final ReportWrapper get() {
    return new ReportWrapper(new ReportData());
  }
}
