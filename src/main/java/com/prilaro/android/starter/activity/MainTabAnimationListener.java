/*
 * Runs a two-step tab switch after a swipe, using the activity's swiped field as the state. When
 * an animation ends in state 1, it flips between the favorite and entrance tabs, starts a slide-in
 * on the new tab and sets state 2. When one ends in state 2, it checks the radio button matching
 * the current tab and sets state 3. Any other state, or any other tab tag, does nothing.
 */
package com.prilaro.android.starter.activity;

import android.view.animation.Animation;

final class MainTabAnimationListener
  implements Animation.AnimationListener
{
  final MainActivity activity;

  MainTabAnimationListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    if (1 == this.activity.swiped)
    {
      if (this.activity.tabHost.getCurrentTabTag().equals("favorite"))
      {
        this.activity.tabHost.setCurrentTabByTag("entrance");
        // Leaving favorite slides entrance in from the left; the opposite switch below slides
        // favorite in from the right.
        this.activity.tabHost.getCurrentView().startAnimation(this.activity.slideInLeft);
        this.activity.swiped = 2;
      }
      else if (this.activity.tabHost.getCurrentTabTag().equals("entrance"))
      {
        this.activity.tabHost.setCurrentTabByTag("favorite");
        this.activity.tabHost.getCurrentView().startAnimation(this.activity.slideInRight);
        this.activity.swiped = 2;
      }
    }
    else if (2 == this.activity.swiped)
    {
      if (this.activity.tabHost.getCurrentTabTag().equals("favorite"))
      {
        // The radio buttons are static fields of MainActivity, so they are set through the class,
        // not the instance.
        MainActivity.entranceRadio.setChecked(false);
        MainActivity.favoriteRadio.setChecked(true);
        this.activity.swiped = 3;
      }
      else if (this.activity.tabHost.getCurrentTabTag().equals("entrance"))
      {
        MainActivity.entranceRadio.setChecked(true);
        MainActivity.favoriteRadio.setChecked(false);
        this.activity.swiped = 3;
      }
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
