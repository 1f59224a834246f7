package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders gallery items by their item number.
 * */
final class GallerySortComparator implements Comparator<Object> {
	final AppSortActivity activity;

	GallerySortComparator(AppSortActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs,Object rhs) {
		int k = ((Integer) ((HashMap) lhs).get("gallery_item_number"))
				.intValue();
		int m = ((Integer) ((HashMap) rhs).get("gallery_item_number"))
				.intValue();
		int p;
		// sortMethod true puts higher numbers first. For example, 3 against 5 gives 2, so 5
		// sorts before 3.
		if (activity.sortMethod == true)
			p = m - k;
		else
			p = k - m;
		return p;
	}
}
