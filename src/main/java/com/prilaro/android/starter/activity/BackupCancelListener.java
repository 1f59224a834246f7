/*
 * Negative-button handler for the backup overwrite prompt that does nothing, so no backup runs;
 * AlertDialog closes itself after a button click.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class BackupCancelListener implements
		android.content.DialogInterface.OnClickListener {

	BackupCancelListener(BackupClickListener backupClickListener) {
		this.backupClickListener = backupClickListener;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
	}

	final BackupClickListener backupClickListener;
}
