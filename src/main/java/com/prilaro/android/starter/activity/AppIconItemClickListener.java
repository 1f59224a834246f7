package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Returns the tapped app's icon to the caller and closes.
 */
final class AppIconItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AppIconActivity activity;

  AppIconItemClickListener(AppIconActivity paramAppIconActivity)
  {
    this.activity = paramAppIconActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Bitmap localBitmap = (Bitmap)((HashMap)this.activity.icons.get(paramInt)).get("app_list_icon");
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    localBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
    Intent localIntent = new Intent();
    Bundle localBundle = new Bundle();
    // The icon travels as PNG bytes under "icon_result_key" with result code 2. The caller must
    // decode it from there.
    localBundle.putByteArray("icon_result_key", localByteArrayOutputStream.toByteArray());
    localIntent.putExtras(localBundle);
    this.activity.setResult(2, localIntent);
    this.activity.finish();
  }
}
