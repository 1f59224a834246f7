/*
 * Lets a SimpleAdapter show Bitmap values in ImageViews.
 */
package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Binds bitmap values to image views.
 * */
final class BitmapViewBinder implements SimpleAdapter.ViewBinder {
	final AppPositionActivity activity;

	BitmapViewBinder(AppPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean done = false;
		if ((view instanceof ImageView) && (data instanceof Bitmap)) {
			((ImageView) view).setImageBitmap((Bitmap) data);
			done = true;
		}
		// Returning false for any other view or value leaves the binding to the adapter's default
		// handling.
		return done;
	}
}
