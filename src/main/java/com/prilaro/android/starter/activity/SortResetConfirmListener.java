/*
 * On confirmation, opens starter.db for writing, hands it to SortDatabaseHelper.resetTables and
 * closes it. It then calls the entrance activity's onResume so the screen runs its resume work on
 * the reset data.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;

final class SortResetConfirmListener implements DialogInterface.OnClickListener {
    final EntranceActivity activity;

    SortResetConfirmListener(EntranceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SQLiteDatabase db = new SortDatabaseHelper(this.activity, "starter.db",
                AppConfig.defaultLimit).getWritableDatabase();
        SortDatabaseHelper.resetTables(db);
        db.close();
        this.activity.onResume();
    }
}
