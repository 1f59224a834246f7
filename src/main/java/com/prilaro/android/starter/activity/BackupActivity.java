/*
 * Shows a screen with backup and restore buttons whose listeners receive this activity. backup
 * copies the two preference XML files from the app's data directory to AppConfig.storageDir as
 * default.bak and package.bak, copies starter.db to data.bak and records that copy's MD5 in
 * data.md5. restore first calls SortDatabaseHelper.upgradeDatabase with the given version, then
 * copies the two preference backups back over the live files. A logout receiver is held from
 * onCreate to onDestroy.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.update.tracker.ActivityLifecycleTracker;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.util.FileCopyUtil;
import com.prilaro.android.starter.util.FileWriteUtil;
import com.prilaro.android.starter.util.Md5Util;

import java.io.File;

/**
 *
 * バックアップ/復元画面を表示するActivityクラスです。
 *
 */
public class BackupActivity extends Activity {


    private BroadcastReceiver logoutReceiver = new BackupCloseReceiver(this);

    // 設定ファイルとデータベースをバックアップします。
    static void backup(BackupActivity activity) {
        // Paths are built under /data/data/ plus the package name; restore uses the same pairs
        // with source and target swapped.
        String defaultPrefsPath = "/data/data/" + activity.getPackageName() + "/shared_prefs/default_preferences.xml";
        String packagePrefsPath = "/data/data/" + activity.getPackageName()
                + "/shared_prefs/com.prilaro.android.starter.activity_preferences.xml";
        String defaultBackupPath = AppConfig.storageDir + "default.bak";
        String packageBackupPath = AppConfig.storageDir + "package.bak";
        FileCopyUtil.copyFile(defaultPrefsPath, defaultBackupPath);
        FileCopyUtil.copyFile(packagePrefsPath, packageBackupPath);

        String dbPath = "/data/data/" + activity.getPackageName() + "/databases/starter.db";
        String dbBackupPath = AppConfig.storageDir + "data.bak";
        FileCopyUtil.copyFile(dbPath, dbBackupPath);

        // バックアップしたデータベースのMD5を保存
        String md5 = Md5Util.getFileMd5(dbBackupPath);
        // The old data.md5 is deleted before the write. The toast shown depends only on whether
        // writeString succeeds.
        new File(AppConfig.storageDir + "data.md5").delete();
        if (FileWriteUtil.writeString(md5, AppConfig.storageDir + "data.md5")) {
            Toast.makeText(activity.getApplicationContext(), R.string.backup_success, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.backup_failure, Toast.LENGTH_LONG).show();
        }
    }

    // データベースと設定ファイルを復元します。
    static void restore(BackupActivity activity, int version) {
        // upgradeDatabase runs before any file is copied, and the preference files are then
        // overwritten in place.
        SortDatabaseHelper.upgradeDatabase(version);
        String defaultPrefsPath = "/data/data/" + activity.getPackageName() + "/shared_prefs/default_preferences.xml";
        String packagePrefsPath = "/data/data/" + activity.getPackageName()
                + "/shared_prefs/com.prilaro.android.starter.activity_preferences.xml";
        String defaultBackupPath = AppConfig.storageDir + "default.bak";
        String packageBackupPath = AppConfig.storageDir + "package.bak";
        FileCopyUtil.copyFile(defaultBackupPath, defaultPrefsPath);
        FileCopyUtil.copyFile(packageBackupPath, packagePrefsPath);
        // Opening both files in this mode makes the app read them again.
        activity.getSharedPreferences("default_preferences", Context.MODE_MULTI_PROCESS);
        activity.getSharedPreferences("com.prilaro.android.starter.activity_preferences", Context.MODE_MULTI_PROCESS);
        Toast.makeText(activity.getApplicationContext(), R.string.restore_complete, Toast.LENGTH_LONG).show();
    }

    /**
     * requestWindowFeature comes before setContentView, as Android requires, and setFeatureInt
     * comes after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ログアウト
        registerReceiver(logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));

        // カスタムタイトルを有効化
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.backup);
        // タイトルのレイアウト呼び出し
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.sub_progress2);

        // タイトル
        TextView title_textview = (TextView) findViewById(R.id.backup_title);
        title_textview.setText(R.string.backup_title);

        // ボタン取得
        Button backup_button = (Button) findViewById(R.id.backup_start);
        Button restore_button = (Button) findViewById(R.id.restore);

        // イベントをセット
        backup_button.setOnClickListener(new BackupClickListener(this));
        restore_button.setOnClickListener(new RestoreClickListener(this));

    }

    @Override
    protected void onDestroy() {

        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.onActivityPaused(this);
    }

    /**
     * The tracker is told after super.onResume; onPause makes the matching paused call after
     * super.onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.onActivityResumed(this);
    }
}
