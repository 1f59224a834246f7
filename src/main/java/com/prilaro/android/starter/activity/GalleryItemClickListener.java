package com.prilaro.android.starter.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * This class implements listener.
 * */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final AppSortActivity activity;

	GalleryItemClickListener(final AppSortActivity aActivity) {
		this.activity = aActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position wraps by the item count, so with 4 items position 9 selects index 1.
		int i = position % activity.galleryItems.size();
		activity.sortName = (String) ((HashMap<?, ?>)activity.galleryItems.get(i)).get("gallery_item_sort");
		activity.sortLabel = (String) ((HashMap<?, ?>)activity.galleryItems.get(i)).get("gallery_item_text");
		activity.sortImageBytes = (byte[]) ((HashMap<?, ?>)activity.galleryItems.get(i)).get("gallery_item_image_byte");
		activity.sortNumber = (Integer) ((HashMap<?, ?>)activity.galleryItems.get(i)).get("gallery_item_number");
		activity.sortTitleView.setText(activity.sortLabel);
		// onResume is called directly to reload the screen for the newly selected sort.
		activity.onResume();
	}
}
