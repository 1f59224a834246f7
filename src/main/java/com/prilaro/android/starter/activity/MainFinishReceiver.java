/*
 * Broadcast receiver that closes the MainActivity it was built with whenever it receives a
 * broadcast; the intent's contents are not read.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainFinishReceiver extends BroadcastReceiver
{
  final MainActivity activity;

  MainFinishReceiver(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.activity.finish();
  }
}
