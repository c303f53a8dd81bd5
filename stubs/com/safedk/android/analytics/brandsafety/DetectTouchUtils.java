// Stand-in for the SafeDK touch hooks (outside code, not served): the calls pass through and do nothing.
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
  public static void viewOnTouch(String sdk, View view, MotionEvent event) {}

  public static void activityOnTouch(Activity activity, String sdk, MotionEvent event) {}
}
