/*
 * Dialog button handler for the app-sort screen that only dismisses the clicked dialog, whichever
 * button index arrives.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class AppSortDismissListener implements
		android.content.DialogInterface.OnClickListener {

	AppSortDismissListener(AppSortActivity appSortActivity) {
		this.appSortActivity = appSortActivity;
	}

	public final void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}

	final AppSortActivity appSortActivity;
}
