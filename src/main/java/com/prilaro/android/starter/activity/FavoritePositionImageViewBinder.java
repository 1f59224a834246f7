/*
 * View binder for the position screen's SimpleAdapter. Bitmap values are drawn into ImageViews and
 * reported as handled, while any other pairing returns false so default binding applies.
 */
package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class FavoritePositionImageViewBinder implements SimpleAdapter.ViewBinder
{
  final FavoritePositionActivity activity;

  FavoritePositionImageViewBinder(FavoritePositionActivity activity)
  {
     this.activity = activity;
   }

  public final boolean setViewValue(View view, Object data, String textRepresentation)
  {
    if (((view instanceof ImageView)) && ((data instanceof Bitmap)))
    {
             ((ImageView)view).setImageBitmap((Bitmap)data);
     return true;
    }
     return false;
  }
}
