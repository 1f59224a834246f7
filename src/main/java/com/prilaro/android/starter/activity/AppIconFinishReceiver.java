/*
 * Broadcast receiver that closes the AppIconActivity it was built with whenever it receives a
 * broadcast; the intent's contents are not read.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppIconFinishReceiver extends BroadcastReceiver
{
  final AppIconActivity activity;

  AppIconFinishReceiver(AppIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.activity.finish();
  }
}
