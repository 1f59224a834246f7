package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

final class FavoritePositionSortComparator implements Comparator
{
  final FavoritePositionActivity activity;

  FavoritePositionSortComparator(FavoritePositionActivity activity)
  {
     this.activity = activity;
   }

  public final int compare(Object first, Object second)
  {
    // i is reused as the result. sortMethod true gives ascending grid_item_number, and false gives
    // descending.
    int i = ((Integer)((HashMap)first).get("grid_item_number")).intValue();
    int j = ((Integer)((HashMap)second).get("grid_item_number")).intValue();
    if (activity.sortMethod)
    i = i - j;
     else
    i = j - i;
     return i;
  }
}
