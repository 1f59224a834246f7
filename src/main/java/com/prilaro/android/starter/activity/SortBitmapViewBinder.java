package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Binds Bitmap values to ImageViews itself. Returning false lets SimpleAdapter bind every other
 * view.
 */
final class SortBitmapViewBinder
  implements SimpleAdapter.ViewBinder
{
  final SortPositionActivity activity;

  SortBitmapViewBinder(SortPositionActivity paramSortPositionActivity)
  {
    this.activity = paramSortPositionActivity;
  }

  @Override
  public final boolean setViewValue(View paramView, Object paramObject, String paramString)
  {
    boolean bool = false;
    if (((paramView instanceof ImageView)) && ((paramObject instanceof Bitmap)))
    {
      ImageView localImageView = (ImageView)paramView;
      Bitmap localBitmap = (Bitmap)paramObject;
      localImageView.setImageBitmap(localBitmap);
      // Highlight the icon of the currently selected entry
      if (localBitmap.equals(this.activity.selectedBitmap))
        paramView.setBackgroundResource(R.drawable.blue);
      else
        paramView.setBackgroundResource(0);
      bool = true;
    }
    return bool;
  }
}
