/*
 * Comparator for the Entrance grid's item maps that orders them by grid_item_number, with the
 * direction read from the activity's sortMethod flag at each compare.
 */
package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

final class EntranceSortComparator implements Comparator {
    final EntranceActivity activity;

    EntranceSortComparator(EntranceActivity activity) {
        this.activity = activity;
    }

    /**
     * Orders by grid_item_number. With sortMethod true, j - i puts larger numbers first.
     */
    public final int compare(Object first, Object second) {
        int i = ((Integer) ((HashMap) first).get("grid_item_number")).intValue();
        int j = ((Integer) ((HashMap) second).get("grid_item_number")).intValue();
        // Example: comparing 3 against 7 returns -4 when sortMethod is false and 4 when it is
        // true.
        return this.activity.sortMethod ? j - i : i - j;
    }
}
