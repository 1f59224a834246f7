/*
 * Broadcast receiver that finishes the AboutActivity given to its constructor on every broadcast
 * it receives, whatever action it was registered for.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AboutCloseReceiver extends BroadcastReceiver {

	AboutCloseReceiver(AboutActivity aboutActivity) {
		super();
		this.aboutActivity = aboutActivity;
	}
	public final void onReceive(Context context, Intent intent) {
		this.aboutActivity.finish();
	}
	final AboutActivity aboutActivity;
}
