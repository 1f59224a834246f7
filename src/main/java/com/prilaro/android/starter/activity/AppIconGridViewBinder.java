package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Binds Bitmap values to ImageViews. Returning false for anything else keeps SimpleAdapter's
 * default binding.
 */
final class AppIconGridViewBinder
  implements SimpleAdapter.ViewBinder
{
  final AppIconActivity activity;

  AppIconGridViewBinder(AppIconActivity paramAppIconActivity)
  {
    this.activity = paramAppIconActivity;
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
      bool = true;
    }
    return bool;
  }
}
