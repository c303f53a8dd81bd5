/*
 * A rounded grey text badge that counts down to a reward. A caller drives it by passing elapsed
 * milliseconds to tick, which checks startTime, showAt and hideAt to decide visibility. While
 * counting, tick passes the remaining time to updateText, which rewrites the text only when the
 * rounded second changes. Touches are reported to SafeDK before normal dispatch.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class RewardCountdownView extends TextView {

  /**
   * mutate gives this drawable its own state, so the colour and corner radius set later stay with
   * this view.
   */
  public final GradientDrawable background = (GradientDrawable) new GradientDrawable().mutate();
  public long hideAt;
  /**
   * [MACROTIME] is replaced by the whole seconds left. setMessage can change the template or set
   * it to null.
   */
  public String message = "Rewards in [MACROTIME] seconds";
  public long showAt;
  public long startTime;
  /**
   * Starts at 0, so a first update that rounds to 0 seconds leaves the text unchanged.
   */
  public int lastSecond;
  public boolean useMacro = true;

  public RewardCountdownView(final Context context) {
    super(context);
    background.setColor(Colors.GRAY_COLOR);
    setBackground(background);
    setTypeface(Typeface.SANS_SERIF);
    setTextColor(Color.WHITE);
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
    int padding = ScreenUtils.toPixels(5.0f, getContext());
    setPadding(padding, 0, padding, 0);
    setGravity(Gravity.CENTER);
  }

  @Override
  public boolean dispatchTouchEvent(final MotionEvent event) {

    DetectTouchUtils.viewOnTouch("com.tappx", this, event);
    return super.dispatchTouchEvent(event);
  }

    /**
     * Returns true while ticking should go on. With no start time, or once past a positive hideAt,
     * it returns false. Before showAt it returns true but stays hidden. Otherwise it shows
     * startTime minus elapsed, e.g. 10000 and 7600 leave 2400 ms.
     */
    public final boolean tick(final long elapsed) {
    if (this.startTime <= 0L) {
      return false;
    } else if (this.showAt > elapsed) {
      this.setVisible(false);
      return true;
    } else if (this.hideAt > 0L && this.hideAt < elapsed) {
      this.setVisible(false);
      return false;
    } else {
      long remaining = Math.max(0L, this.startTime - elapsed);
      this.updateText(remaining);
      boolean visible = remaining > 0L;
      this.setVisible(visible);
      return visible;
    }
  }

  public long getTimeToHide() {
    return this.hideAt;
  }

  public void setTimeToHide(final long time) {
    this.hideAt = time;
  }

  public long getTimeToShow() {
    return this.showAt;
  }

  public void setTimeToShow(final long time) {
    this.showAt = time;
  }

  /**
   * @param msec Time left in milliseconds.
   */
  public final void updateText(final long msec) {
    long millis = Math.max(msec, 0L);
    if (millis <= 0L) {
      // The view hides at zero, but the method still goes on, so the text can still change to 0.
      this.setVisible(false);
    }
    // Rounds to the nearest second: 2400 ms shows 2 and 2500 ms shows 3.
    final int seconds = Math.round(millis / 1000F);
    if(lastSecond != seconds) {
      lastSecond = seconds;
      String value = String.valueOf(seconds);
      // With useMacro false, or no [MACROTIME] in the message, the text is just the number, such
      // as 3.
      if(useMacro && message != null && message.contains("[MACROTIME]")) {
        value= message.replaceAll("\\[MACROTIME\\]", value);
      }
      this.setText(value);
    }
  }

  public void setMessage(final String message) {
    this.message = message;
  }

  @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    if (false) {
      this.setMeasuredDimension(0, 0);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      // The corner radius is 4 dp in pixels, and it is set again only when the layout bounds
      // change.
      final int pixels = ScreenUtils.toPixels(4.0f, this.getContext());
      background.setCornerRadius(pixels);
    }
  }

  /**
   * The parsed colour goes to the text, not the background. A string that parseColor rejects is
   * ignored and leaves the current colour.
   */
  public void setHexColor(final String hexColor) {
    if (hexColor != null) {
      try {
        int color = Color.parseColor(hexColor);
        setColor(color);
      } catch (Exception ignored) {
        /* Do nothing. */
      }
    }
  }

  public void setColor(final int color) {
    setTextColor(color);
  }

  public void setVisible(final boolean visible) {
    this.setVisibility(visible ? View.VISIBLE : View.GONE);

  }
}
