package com.prilaro.android.starter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Opens a single-choice list of icon sources with nothing preselected (-1). The choice is handled
 * by AddSortIconSourceChoiceListener.
 */
final class IconChoiceClickListener
  implements View.OnClickListener
{
  Intent intent;
  final AddSortActivity activity;

  IconChoiceClickListener(AddSortActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    new AlertDialog.Builder(view.getContext()).setTitle(this.activity.getString(R.string.setting_item_dialog_set_icon_title)).setNegativeButton(this.activity.getString(R.string.cancel), new DialogDismissListener(this)).setSingleChoiceItems(R.array.set_icon, -1, new AddSortIconSourceChoiceListener(this)).show();
  }
}
