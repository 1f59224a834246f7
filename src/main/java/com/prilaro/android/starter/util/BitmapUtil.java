package com.prilaro.android.starter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns an app's launcher icon into a Bitmap, whatever kind of drawable it is.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * A BitmapDrawable gives its own bitmap. Any other drawable (adaptive, vector, shape) is drawn
	 * at its intrinsic size, or 1 pixel a side where it has none.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
