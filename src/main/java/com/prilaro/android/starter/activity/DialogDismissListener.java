package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

/**
 * The negative button only dismisses the dialog and changes no other state.
 */
final class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final IconChoiceClickListener listener;

  DialogDismissListener(IconChoiceClickListener paramIconChoiceClickListener)
  {
    this.listener = paramIconChoiceClickListener;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
