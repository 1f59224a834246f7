/*
 * Gallery adapter that reports an effectively endless list and maps each position back onto the
 * activity's sortItems by remainder, so the same items repeat. Each view shows the Bitmap and text
 * stored under gallery_item_image and gallery_item_text.
 */
package com.prilaro.android.starter.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public final class InfiniteGalleryAdapter extends BaseAdapter {

	public InfiniteGalleryAdapter(AppSortActivity appSortActivity) {
		super();
		this.appSortActivity = appSortActivity;
		viewCache = new HashMap();
		inflater = LayoutInflater.from(appSortActivity);
	}
	public final int getCount() {
		// Integer.MAX_VALUE items means that scrolling forward practically never reaches an end.
		return Integer.MAX_VALUE;
	}
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		int childViewIndex = position;
		// With 3 sort items, position 7 wraps to index 1; an empty sortItems makes this remainder
		// throw ArithmeticException.
		childViewIndex %= this.appSortActivity.sortItems.size();
		// If viewCache already holds a view for the wrapped index, that view is returned as is and
		// the gallery's convertView is not reused.
		convertView = (View) viewCache.get(childViewIndex);
		if (convertView != null)
			return convertView;
		convertView = inflater.inflate(R.layout.sort_list_gallery_item, null);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_item_image);
		TextView textView = (TextView) convertView.findViewById(R.id.gallery_item_text);
		imageView.setImageBitmap((Bitmap) ((HashMap) this.appSortActivity.sortItems.get(childViewIndex)).get("gallery_item_image"));
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		textView.setText((CharSequence) ((HashMap) this.appSortActivity.sortItems.get(childViewIndex)).get("gallery_item_text"));
		return convertView;
	}

	private HashMap viewCache;
	private LayoutInflater inflater;
	final AppSortActivity appSortActivity;
}
