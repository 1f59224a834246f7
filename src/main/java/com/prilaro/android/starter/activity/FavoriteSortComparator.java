/*
 * Comparator for favorites item maps that reads each map's Integer under gird_item_number and
 * orders by it in the direction set by sortMethod.
 */
package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

final class FavoriteSortComparator implements Comparator {
  final FavoriteActivity activity;

  FavoriteSortComparator(FavoriteActivity activity) {
    this.activity = activity;
  }

  /**
   * Orders by gird_item_number. sortMethod true gives ascending numbers, and false gives
   * descending.
   */
  public final int compare(Object first, Object second) {
    int i = ((Integer) ((HashMap) first).get("gird_item_number")).intValue();
    int j = ((Integer) ((HashMap) second).get("gird_item_number")).intValue();
    // Example: comparing 2 against 9 returns -7 when sortMethod is true and 7 when it is false.
    return activity.sortMethod ? i - j : j - i;
  }
}
