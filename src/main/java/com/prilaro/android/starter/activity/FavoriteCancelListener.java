/*
 * Dialog button listener for the favorites screen that only dismisses the dialog; its activity
 * field is not used.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class FavoriteCancelListener implements DialogInterface.OnClickListener {
    final FavoriteActivity activity;

    FavoriteCancelListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
