package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the add-category screen when its broadcast arrives. The intent's contents are ignored.
 */
final class AddSortFinishReceiver extends BroadcastReceiver
{
  final AddSortActivity activity;

  AddSortFinishReceiver(AddSortActivity paramAddSortActivity)
  {
    this.activity = paramAddSortActivity;
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.activity.finish();
  }
}
