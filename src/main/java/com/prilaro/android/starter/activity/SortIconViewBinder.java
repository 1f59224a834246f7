/*
 * SimpleAdapter view binder that sets Bitmap values on ImageViews, because the adapter's default
 * ImageView binding takes only resource ids or image URI text.
 */
package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

final class SortIconViewBinder implements SimpleAdapter.ViewBinder {

	SortIconViewBinder(AppSortActivity appSortActivity) {
		this.appSortActivity = appSortActivity;
	}

	public final boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean bindOk = false;
		// For any other pair it returns false, so SimpleAdapter binds it the default way.
		if ((view instanceof ImageView) & (data instanceof Bitmap)) {
			ImageView iv = (ImageView) view;
			Bitmap bm = (Bitmap) data;
			iv.setImageBitmap(bm);
			bindOk = true;
		}
		return bindOk;
	}

	final AppSortActivity appSortActivity;
}
