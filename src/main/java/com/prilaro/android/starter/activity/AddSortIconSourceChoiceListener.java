/*
 * Handles a tap in the icon-source choice list. Positions 0 to 3 each start a different activity
 * for a result under its own request code, and the intent is stored in the shared
 * IconChoiceClickListener field. The dialog is closed after every tap, so the activity's result
 * handling must match these request codes.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

final class AddSortIconSourceChoiceListener
  implements DialogInterface.OnClickListener
{
  final IconChoiceClickListener listener;

  AddSortIconSourceChoiceListener(IconChoiceClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // which is the position of the tapped item in the list; positions outside 0 to 3 start nothing
    // but still close the dialog.
    switch (which)
    {
    case 0:
      this.listener.intent = new Intent(this.listener.activity, DefaultIconActivity.class);
      // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task, closing the
      // activities above it, rather than stacking a new copy.
      this.listener.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.listener.activity.startActivityForResult(this.listener.intent, 1);
      break;
    case 1:
      this.listener.intent = new Intent(this.listener.activity, AppIconActivity.class);
      this.listener.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.listener.activity.startActivityForResult(this.listener.intent, 2);
      break;
    case 2:
      // Asks a picker for an image from the external media store; the chosen item comes back in
      // the result under request code 3.
      this.listener.intent = new Intent("android.intent.action.PICK", null);
      this.listener.intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      this.listener.activity.startActivityForResult(this.listener.intent, 3);
      break;
    case 3:
      // Camera capture needs mounted external storage. The photo goes to the fixed file
      // "prilaro.png" there, so each capture replaces the last one.
      if (Environment.getExternalStorageState().equals("mounted"))
      {
        this.listener.intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // With the output extra the camera writes the full image to that file rather than
        // returning it in the result intent.
        this.listener.intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "prilaro.png")));
        this.listener.activity.startActivityForResult(this.listener.intent, 5);
      }
      else
      {
        Toast.makeText(this.listener.activity.getBaseContext(), R.string.error_no_sd_card, Toast.LENGTH_LONG).show();
      }
      break;
    default:
      break;
    }
    // Dismissing after the switch closes the chooser on every path, the storage error included.
    dialog.dismiss();
  }
}
