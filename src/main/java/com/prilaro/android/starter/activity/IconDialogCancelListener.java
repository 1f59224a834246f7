/*
 * Cancel button listener for the icon source dialog; it only dismisses the dialog, so no picker
 * starts and the icon stays as it was.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class IconDialogCancelListener implements DialogInterface.OnClickListener {
    final EditSortIconDialogOpener parent;

    IconDialogCancelListener(EditSortIconDialogOpener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
