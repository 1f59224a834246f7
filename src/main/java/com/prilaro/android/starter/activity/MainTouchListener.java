package com.prilaro.android.starter.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends every touch to the activity's gesture detector. Its result decides whether the touch is
 * consumed.
 */
final class MainTouchListener
  implements View.OnTouchListener
{
  final MainActivity activity;

  MainTouchListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return this.activity.gestureDetector.onTouchEvent(paramMotionEvent);
  }
}
