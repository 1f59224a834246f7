/*
 * Broadcast receiver that closes the AppListActivity it was built with whenever it receives a
 * broadcast; the intent's contents are not read.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppListFinishReceiver extends BroadcastReceiver
{
  final AppListActivity activity;

  AppListFinishReceiver(AppListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    this.activity.finish();
  }
}
