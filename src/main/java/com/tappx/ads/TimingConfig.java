/*
 * Holds timeout, attempt count, priority and back-off multiplier. Defaults are timeoutMs 2500,
 * priority 1 and multiplier 1; the other constructor sets timeoutMs 10000.
 */
package com.tappx.ads;

public final class TimingConfig {
  public int timeoutMs;
  public int attempts;
  public final int priority;
  public final float multiplier;

  public TimingConfig() {
    timeoutMs = 2500;
    priority = 1;
    multiplier = 1.0F;
  }

  public TimingConfig(int priority, float backOffMultiplier) {
    timeoutMs = 10000;
    this.priority = priority;
    multiplier = backOffMultiplier;
  }
}
