/*
 * Selects the tapped gallery sort, copies its fields into the activity, shows its name in the
 * title and reruns onResume to reload.
 */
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
		// Wraps the position into the list, so position 7 with 5 sort items picks item 2.
		int i = position % activity.sortItems.size();
		activity.listName = (String) ((HashMap<?, ?>)activity.sortItems.get(i)).get("gallery_item_sort");
		activity.localName = (String) ((HashMap<?, ?>)activity.sortItems.get(i)).get("gallery_item_text");
		activity.sortIcon = (byte[]) ((HashMap<?, ?>)activity.sortItems.get(i)).get("gallery_item_image_byte");
		activity.sortNo = (Integer) ((HashMap<?, ?>)activity.sortItems.get(i)).get("gallery_item_number");
		activity.titleView.setText(activity.localName);
		activity.onResume();
	}
}
