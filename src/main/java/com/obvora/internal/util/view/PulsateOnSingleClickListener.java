/*
 * Forwards a click to onSingleClick only when more than one second of uptime has passed since the
 * previous click.
 */
package com.obvora.internal.util.view;

import android.os.SystemClock;
import android.view.View;

public abstract class PulsateOnSingleClickListener implements View.OnClickListener {
  private static final long MIN_CLICK_INTERVAL = 1000L;

  private long mLastClickTime;

  @Override
  public final void onClick(View v) {
    long currentClickTime = SystemClock.uptimeMillis();
    long elapsedTime = currentClickTime - mLastClickTime;
    // The time is saved even for ignored clicks, so taps 800 ms apart are all dropped after the
    // first.
    mLastClickTime = currentClickTime;

    if (elapsedTime <= MIN_CLICK_INTERVAL) {
      // Ignore the click by returning
      return;
    }

    onSingleClick(v, "");
  }

  public abstract void onSingleClick(View v, String tag);
}
