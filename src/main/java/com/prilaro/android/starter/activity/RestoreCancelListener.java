/*
 * Negative-button handler for the restore prompt that does nothing, so no restore runs;
 * AlertDialog closes itself after a button click.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class RestoreCancelListener implements
		android.content.DialogInterface.OnClickListener {

	RestoreCancelListener(RestoreClickListener restoreClickListener) {
		this.restoreClickListener = restoreClickListener;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
	}

	final RestoreClickListener restoreClickListener;
}
