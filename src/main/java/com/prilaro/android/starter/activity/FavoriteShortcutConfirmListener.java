/*
 * On confirmation, asks the launcher to add a home-screen shortcut to the favorites. It scales the
 * favorites icon to the system app icon size and broadcasts INSTALL_SHORTCUT. The broadcast
 * carries the sort name and a MAIN/LAUNCHER intent for MainActivity flagged with from_shortcut.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.prilaro.android.starter.R;

final class FavoriteShortcutConfirmListener implements DialogInterface.OnClickListener {
    final FavoriteActivity activity;

    FavoriteShortcutConfirmListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getDimension returns a pixel size for this device, truncated here to int, and the icon
        // is scaled to a square of that size with filtering.
        int iconSize = (int) this.activity.getResources().getDimension(android.R.dimen.app_icon_size);
        Bitmap icon = Bitmap
                .createScaledBitmap(BitmapFactory.decodeResource(this.activity.getResources(),
                        R.drawable.ic_launcher_favorites), iconSize, iconSize, true);
        Intent launchIntent = new Intent(this.activity.context, MainActivity.class);
        Bundle bundle = new Bundle();
        // MainActivity receives from_shortcut as a true extra. CLEAR_TOP closes activities above
        // an existing MainActivity instead of stacking another.
        bundle.putBoolean("from_shortcut", true);
        launchIntent.putExtras(bundle);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", this.activity
                .getString(R.string.sort_name_favorites));
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        this.activity.sendBroadcast(shortcutIntent);
    }
}
