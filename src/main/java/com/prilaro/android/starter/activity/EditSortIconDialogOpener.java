/*
 * Click listener that opens a single-choice dialog of icon sources from the set_icon array, with
 * no item preselected and a cancel button.
 */
package com.prilaro.android.starter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.prilaro.android.starter.R;

final class EditSortIconDialogOpener implements View.OnClickListener {
    /**
     * Holds the last intent built by IconSourceChoiceListener; it stays null until a source is
     * chosen.
     */
    Intent intent;
    final EditSortActivity activity;

    EditSortIconDialogOpener(EditSortActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(this.activity.getString(R.string.setting_item_dialog_set_icon_title))
                .setNegativeButton(this.activity.getString(R.string.cancel),
                        new IconDialogCancelListener(this)).setSingleChoiceItems(R.array.set_icon,
                        -1, new IconSourceChoiceListener(this)).show();
    }
}
