/*
 * Starts the icon picker for the chosen row of the icon source dialog, then dismisses the dialog.
 * Each choice stores its intent in the opener's intent field and launches it for a result on
 * EditSortActivity. The request code tells the results apart: 1 for built-in icons, 2 for app
 * icons, 3 for a gallery pick and 5 for camera capture.
 */
package com.prilaro.android.starter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import com.prilaro.android.starter.R;

final class IconSourceChoiceListener implements DialogInterface.OnClickListener {
    final EditSortIconDialogOpener parent;

    IconSourceChoiceListener(EditSortIconDialogOpener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.parent.intent = new Intent(this.parent.activity,
                        DefaultIconActivity.class);
                // CLEAR_TOP closes activities above an existing DefaultIconActivity instead of
                // stacking copies.
                this.parent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.parent.activity.startActivityForResult(this.parent.intent, 1);
                break;
            case 1:
                this.parent.intent = new Intent(this.parent.activity, AppIconActivity.class);
                this.parent.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.parent.activity.startActivityForResult(this.parent.intent, 2);
                break;
            case 2:
                this.parent.intent = new Intent("android.intent.action.PICK", null);
                this.parent.intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                this.parent.activity.startActivityForResult(this.parent.intent, 3);
                break;
            case 3:
                // Capture writes prilaro.png to the external storage root, so it needs mounted
                // storage. Without it only a toast is shown.
                if (Environment.getExternalStorageState().equals("mounted")) {
                    this.parent.intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The output extra makes the camera write the full image to that file rather
                    // than return a thumbnail.
                    this.parent.intent.putExtra("output",
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                    "prilaro.png")));
                    this.parent.activity.startActivityForResult(this.parent.intent, 5);
                    break;
                }
                Toast.makeText(this.parent.activity.getBaseContext(), R.string.error_no_sd_card, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
        // Dismissal runs for every choice, including unknown ones, after any picker has been
        // started.
        dialog.dismiss();
    }
}
