/*
 * Button handler that just closes the dialog it is attached to, whichever button fired it.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  final IconChoiceClickListener listener;

  DialogDismissListener(IconChoiceClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
