/*
 * Handles the backup button by checking external storage first. If no data.bak file exists under
 * AppConfig.storageDir it backs up at once; otherwise it asks for confirmation. The confirm path
 * calls the same static BackupActivity.backup.
 */
package com.prilaro.android.starter.activity;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.prilaro.android.starter.config.AppConfig;

import java.io.File;

final class BackupClickListener implements android.view.View.OnClickListener {

	BackupClickListener(BackupActivity backupActivity) {
		this.backupActivity = backupActivity;
	}

	public final void onClick(View view) {
		// The string "mounted" is the value of Environment.MEDIA_MOUNTED, meaning external storage
		// can be read and written.
		boolean externalMounted = Environment.getExternalStorageState().equals("mounted");
		if (externalMounted == true) {
			// The path is built by plain concatenation, so AppConfig.storageDir must end with a
			// path separator.
			File destination = new File((new StringBuilder(String.valueOf(AppConfig.storageDir))).append("data.bak").toString());
			if (!destination.exists()) {
				BackupActivity.backup(this.backupActivity);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.backupActivity);
				builder.setMessage(this.backupActivity.getString(R.string.backup_warning));
				builder.setTitle(this.backupActivity.getString(R.string.confirm));
				builder.setNegativeButton(this.backupActivity.getString(R.string.cancel), new BackupCancelListener(this));
				builder.setPositiveButton(this.backupActivity.getString(R.string.ok), new BackupConfirmListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		} else {
			Toast.makeText(this.backupActivity.getApplicationContext(), R.string.external_storage_error, Toast.LENGTH_LONG).show();
		}
	}

	final BackupActivity backupActivity;
}
