/*
 * Orders grid items by their grid_item_number.
 */
package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders grid items by their item number.
 * */
final class PositionComparator implements Comparator<Object> {
	final AppPositionActivity activity;

	PositionComparator(AppPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs,Object rhs) {
		int k = ((Integer) ((HashMap) lhs).get("grid_item_number"))
				.intValue();
		int m = ((Integer) ((HashMap) rhs).get("grid_item_number"))
				.intValue();
		int p;
		// A true sortMethod gives ascending order: 3 against 5 gives -2, so 3 comes first.
		if (activity.sortMethod == true)
			p = k - m;
		else
			p = m - k;
		return p;
	}
}
