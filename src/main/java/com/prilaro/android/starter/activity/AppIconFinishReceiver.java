package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppIconFinishReceiver extends BroadcastReceiver
{
  final AppIconActivity activity;

  AppIconFinishReceiver(AppIconActivity paramAppIconActivity)
  {
    this.activity = paramAppIconActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.activity.finish();
  }
}
