/*
 * Touch listener that hands every touch event to the activity's gesture detector and reports it
 * consumed only when the detector does.
 */
package com.prilaro.android.starter.activity;

import android.view.MotionEvent;
import android.view.View;

final class MainTouchListener
  implements View.OnTouchListener
{
  final MainActivity activity;

  MainTouchListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    return this.activity.gestureDetector.onTouchEvent(event);
  }
}
