/*
 * Sorts maps by the Integer stored under "gird_item_number"; every map must hold that exact key.
 */
package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

final class GridItemNumberComparator implements Comparator {

	GridItemNumberComparator(AppSortActivity appSortActivity) {
		this.appSortActivity = appSortActivity;
	}

	public final int compare(Object obj, Object obj1) {
		HashMap item1 = (HashMap) obj;
		HashMap item2 = (HashMap) obj1;
		int num1 = ((Integer) item1.get("gird_item_number")).intValue();
		int num2 = ((Integer) item2.get("gird_item_number")).intValue();
		// sortMethod is read from the activity on every comparison, so the order follows its value
		// at sort time: true is ascending, false is descending.
		return appSortActivity.sortMethod ? num1 - num2 : num2 - num1;
	}

	final AppSortActivity appSortActivity;
}
