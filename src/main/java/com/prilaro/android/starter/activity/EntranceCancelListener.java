/*
 * Dialog button listener that only dismisses the dialog; the activity reference it holds is never
 * used.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class EntranceCancelListener implements DialogInterface.OnClickListener {
  final EntranceActivity activity;

  EntranceCancelListener(EntranceActivity activity) {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
