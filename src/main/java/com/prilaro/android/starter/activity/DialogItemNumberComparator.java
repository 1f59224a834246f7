/*
 * Sorts dialog item maps by the Integer stored under "dialog_item_number", in the direction fixed
 * at construction.
 */
package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

final class DialogItemNumberComparator implements Comparator {

	DialogItemNumberComparator(AppSortActivity appSortActivity, boolean sortAscending) {
		this.appSortActivity = appSortActivity;
		ascending = sortAscending;
	}

	public final int compare(Object obj, Object obj1) {
		HashMap item1 = (HashMap) obj;
		HashMap item2 = (HashMap) obj1;
		int num1 = ((Integer) item1.get("dialog_item_number")).intValue();
		int num2 = ((Integer) item2.get("dialog_item_number")).intValue();
		// The sign of the difference sets the order: for 2 and 5, ascending gives -3 so 2 sorts
		// first, and descending gives 3 so 5 sorts first.
		return ascending ? num1 - num2 : num2 - num1;
	}

	final AppSortActivity appSortActivity;
	private final boolean ascending;
}
