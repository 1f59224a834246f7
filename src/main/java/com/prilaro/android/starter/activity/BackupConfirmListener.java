/*
 * Positive-button handler for the overwrite prompt. It runs the same backup that
 * BackupClickListener starts directly when no data.bak exists, using that listener's activity.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class BackupConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	BackupConfirmListener(BackupClickListener backupClickListener) {
		this.backupClickListener = backupClickListener;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		BackupActivity.backup(this.backupClickListener.backupActivity);
	}

	final BackupClickListener backupClickListener;
}
