/*
 * Finishes its AppPositionActivity whenever any broadcast reaches it. The intents it hears depend
 * on the filter it is registered with.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This class is used for receiving broadcast.
 * */
final class AppPositionFinishReceiver extends BroadcastReceiver {

	final AppPositionActivity activity;

	AppPositionFinishReceiver(final AppPositionActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		activity.finish();
	}
}
