/*
 * Finishes its AppSortActivity on every broadcast it receives. Where it is registered decides
 * which intents those are.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is used for receiving broadcast.
 * */
final class AppSortFinishReceiver extends BroadcastReceiver {

	final AppSortActivity activity;

	AppSortFinishReceiver(final AppSortActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		activity.finish();
	}
}
