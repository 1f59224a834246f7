/*
 * Broadcast receiver that finishes the BackupActivity given to its constructor on every broadcast
 * it receives, whichever action it is registered for.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BackupCloseReceiver extends BroadcastReceiver {

	BackupCloseReceiver(BackupActivity backupActivity) {
		super();
		this.backupActivity = backupActivity;
	}
	public final void onReceive(Context context, Intent intent) {
		this.backupActivity.finish();
	}
	final BackupActivity backupActivity;
}
