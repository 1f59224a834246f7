/*
 * SimpleAdapter binder that puts Bitmap values into ImageView cells. For any other view or value
 * it returns false, which leaves SimpleAdapter to bind that view itself, for example text into a
 * TextView.
 */
package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class AppIconGridViewBinder
  implements SimpleAdapter.ViewBinder
{
  final AppIconActivity activity;

  AppIconGridViewBinder(AppIconActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean setViewValue(View view, Object data, String textRepresentation)
  {
    boolean bound = false;
    if ((view instanceof ImageView) && (data instanceof Bitmap))
    {
      ((ImageView)view).setImageBitmap((Bitmap)data);
      bound = true;
    }
    return bound;
  }
}
