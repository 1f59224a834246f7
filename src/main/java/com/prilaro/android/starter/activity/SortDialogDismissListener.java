/*
 * Dialog button handler for the app-sort screen that dismisses the clicked dialog and nothing
 * else, whichever button index arrives.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class SortDialogDismissListener implements
		android.content.DialogInterface.OnClickListener {

	SortDialogDismissListener(AppSortActivity appSortActivity) {
		this.appSortActivity = appSortActivity;
	}

	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}

	final AppSortActivity appSortActivity;
}
