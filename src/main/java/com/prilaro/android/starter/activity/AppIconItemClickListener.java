/*
 * When a grid entry is tapped, encodes that entry's bitmap as PNG, returns it to the calling
 * activity as the result, and closes the activity.
 */
package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

final class AppIconItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AppIconActivity activity;

  AppIconItemClickListener(AppIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // position indexes activity.icons, the list the grid was built from, so the list and the grid
    // must stay in step.
    Bitmap icon = (Bitmap)((HashMap)this.activity.icons.get(position)).get("app_list_icon");
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality of 100 has no effect. The bytes are returned under
    // icon_result_key with result code 2.
    icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putByteArray("icon_result_key", stream.toByteArray());
    intent.putExtras(bundle);
    this.activity.setResult(2, intent);
    this.activity.finish();
  }
}
