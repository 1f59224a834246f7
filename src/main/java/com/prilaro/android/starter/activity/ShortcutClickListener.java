/*
 * Dialog handler that asks the home screen to add a shortcut that reopens AppSortActivity on the
 * current sort. It decodes the activity's sortIcon, scales it to the system app-icon size and
 * broadcasts INSTALL_SHORTCUT with the name, icon and launch intent.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

final class ShortcutClickListener implements
		android.content.DialogInterface.OnClickListener {

	ShortcutClickListener(AppSortActivity appSortActivity) {
		this.appSortActivity = appSortActivity;
	}

	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
		// sortIcon must be non-null and decodable.
		Bitmap appIcon = BitmapFactory.decodeByteArray(this.appSortActivity.sortIcon,
				0, this.appSortActivity.sortIcon.length);
		// getDimension returns pixels as a float and the cast truncates, so 72.0 becomes 72, which
		// is used for both width and height.
		int iconSize = (int) appSortActivity.getResources().getDimension(
				android.R.dimen.app_icon_size);
		appIcon = Bitmap.createScaledBitmap(appIcon, iconSize, iconSize, true);
		Intent shortcutIntent = new Intent(this.appSortActivity.context,
				AppSortActivity.class);
		// These extras give the reopened activity the same local name, list name, sort number and
		// icon it has now.
		Bundle bundle = new Bundle();
		bundle.putString("app_list_local_name", this.appSortActivity.localName);
		bundle.putString("app_list_name", this.appSortActivity.listName);
		bundle.putInt("app_list_sort_no", this.appSortActivity.sortNo);
		bundle.putByteArray("app_list_sort_icon", this.appSortActivity.sortIcon);
		shortcutIntent.putExtras(bundle);
		// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing AppSortActivity in the
		// task when the shortcut is used.
		shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shortcutIntent.setAction("android.intent.action.MAIN");
		shortcutIntent.addCategory("android.intent.category.LAUNCHER");
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra("android.intent.extra.shortcut.NAME", this.appSortActivity.localName);
		intent.putExtra("android.intent.extra.shortcut.ICON", appIcon);
		intent.putExtra("android.intent.extra.shortcut.INTENT",shortcutIntent);
		this.appSortActivity.sendBroadcast(intent);
	}

	final AppSortActivity appSortActivity;
}
