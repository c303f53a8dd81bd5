// Stand-in for the SafeDK logger (outside code, not served): does nothing.
package com.safedk.android.utils;

public final class Logger {
  public static void d(String message) {}
}
