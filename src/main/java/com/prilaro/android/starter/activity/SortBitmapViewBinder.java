/*
 * Binds Bitmap values into ImageView cells of the sort grid and gives the icon equal to the
 * activity's selectedBitmap the blue background. Other views fall back to SimpleAdapter's default
 * binding.
 */
package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class SortBitmapViewBinder
  implements SimpleAdapter.ViewBinder
{
  final SortPositionActivity activity;

  SortBitmapViewBinder(SortPositionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean setViewValue(View view, Object data, String textRepresentation)
  {
    boolean bound = false;
    if ((view instanceof ImageView) && (data instanceof Bitmap))
    {
      Bitmap bitmap = (Bitmap)data;
      ((ImageView)view).setImageBitmap(bitmap);
      // Highlight the icon of the currently selected entry
      if (bitmap.equals(this.activity.selectedBitmap))
        view.setBackgroundResource(R.drawable.blue);
      else
        view.setBackgroundResource(0);
      bound = true;
    }
    return bound;
  }
}
