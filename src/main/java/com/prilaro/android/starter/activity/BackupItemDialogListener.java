/*
 * Dialog button listener that restores the backup at the list position captured when the dialog
 * was built, whichever button was pressed.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;

final class BackupItemDialogListener implements
    android.content.DialogInterface.OnClickListener {

  private final int position;
  final RestoreClickListener owner;

  BackupItemDialogListener(RestoreClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    BackupActivity.restore(owner.restoreActivity, position);
  }
}
