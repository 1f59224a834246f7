/*
 * Base activity with a shared options menu for preferences, backup, about and logout; any activity
 * extending it inherits both the menu and its handling.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

public class BasicActivityMenu extends Activity {

    /**
     * Ids differ from display order: preferences (id 3) is shown first and about (id 1) third, so
     * the switch below matches on ids.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add(0, 3, 0, R.string.menu_preference).setIcon(R.drawable.preference_18);
        menu.add(0, 4, 1, R.string.menu_backup).setIcon(R.drawable.backup_18);
        menu.add(0, 1, 2, R.string.menu_about).setIcon(R.drawable.about_18);
        menu.add(0, 2, 3, R.string.menu_logout).setIcon(R.drawable.logout);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // メニューを分けて、処理を作成します。
        switch (item.getItemId()) {

            // Each screen is opened with FLAG_ACTIVITY_CLEAR_TOP, which reuses an instance already
            // in the task and closes the screens above it.
            case 3:
                Intent intent = new Intent(this, MyPreference.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case 4:
                Intent backupIntent = new Intent(this, BackupActivity.class);
                backupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backupIntent);
                break;

            case 1:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(aboutIntent);
                break;

            // Sends the logout action that AppSortActivity and BackupActivity register receivers
            // for in their onCreate.
            case 2:
                sendBroadcast(new Intent("com.prilaro.android.starter.logout"));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
