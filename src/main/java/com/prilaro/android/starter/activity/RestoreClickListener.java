/*
 * Handles the restore button by running checks in order: external storage is mounted, data.bak and
 * data.md5 exist under AppConfig.storageDir, their hashes agree, and the backup's schema version
 * is not newer than AppConfig.defaultLimit. The first check that fails shows its own toast and
 * stops. Only when all checks pass does a confirm dialog appear, and its positive button gets a
 * BackupItemDialogListener carrying the version read from the backup.
 */
package com.prilaro.android.starter.activity;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.util.Md5Util;
import com.prilaro.android.starter.util.TextFileUtil;

import java.io.File;

final class RestoreClickListener implements android.view.View.OnClickListener {

	RestoreClickListener(BackupActivity backupActivity) {
		this.restoreActivity = backupActivity;
	}

	public final void onClick(View view) {

		boolean externalMounted = Environment.getExternalStorageState().equals("mounted");
		if (externalMounted!= true) {
			Toast.makeText(this.restoreActivity.getApplicationContext(), R.string.external_storage_error, Toast.LENGTH_LONG).show();
		} else {
			File backupFile = new File((new StringBuilder(String.valueOf(AppConfig.storageDir))).append("data.bak").toString());
			if (!backupFile.exists()) {
				Toast.makeText(this.restoreActivity.getApplicationContext(), R.string.no_such_file, Toast.LENGTH_LONG).show();
			} else {
				File backupMD5 = new File((new StringBuilder(String.valueOf(AppConfig.storageDir))).append("data.md5").toString());
				if (!backupMD5.exists()) {
					Toast.makeText(this.restoreActivity.getApplicationContext(), R.string.md5_no_such_file, Toast.LENGTH_LONG).show();
				}else if (!Md5Util.getFileMd5((new StringBuilder(String.valueOf(AppConfig.storageDir))).append("data.bak").toString()).equals(TextFileUtil.readTextFile(new File((new StringBuilder(String.valueOf(AppConfig.storageDir))).append("data.md5").toString())))){
					// This is reached when the Md5Util hash of data.bak and the text TextFileUtil
					// returns for data.md5 are not exactly equal strings.
					Toast.makeText(this.restoreActivity.getApplicationContext(), R.string.file_md5_not_equal, Toast.LENGTH_LONG).show();
				} else {
					// The file is opened only to read its schema version.
					SQLiteDatabase dbRestore = SQLiteDatabase.openDatabase((new StringBuilder(String.valueOf(AppConfig.storageDir))).append("data.bak").toString(), null, SQLiteDatabase.OPEN_READONLY);
					int version = dbRestore.getVersion();
					dbRestore.close();
					// AppConfig.defaultLimit is also the version passed to SortDatabaseHelper. A
					// backup at version 5 against a limit of 4 is refused, while version 4 or
					// lower continues.
					if (version> AppConfig.defaultLimit.intValue()) {
						Toast.makeText(this.restoreActivity.getApplicationContext(), R.string.db_version_not_match, Toast.LENGTH_LONG).show();
					}else{
						AlertDialog.Builder restoreWarning = new AlertDialog.Builder(this.restoreActivity);
						restoreWarning.setMessage(this.restoreActivity.getString(R.string.restore_warning));
						restoreWarning.setTitle(this.restoreActivity.getString(R.string.confirm));
						restoreWarning.setNegativeButton(this.restoreActivity.getString(R.string.cancel), new RestoreCancelListener(this));
						// The version read above is handed to the listener together with this
						// object.
						restoreWarning.setPositiveButton(this.restoreActivity.getString(R.string.ok), new BackupItemDialogListener(this,version));
						AlertDialog alert = restoreWarning.create();
						alert.show();
					}
				}
			}
		}
	}

	final BackupActivity restoreActivity;
}
