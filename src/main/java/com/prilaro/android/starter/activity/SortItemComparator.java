package com.prilaro.android.starter.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders grid entries by "grid_item_number".
 */
final class SortItemComparator
  implements Comparator
{
  final SortPositionActivity activity;

  SortItemComparator(SortPositionActivity paramSortPositionActivity)
  {
    this.activity = paramSortPositionActivity;
  }

  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    int i = ((Integer)((HashMap)paramObject1).get("grid_item_number")).intValue();
    int j = ((Integer)((HashMap)paramObject2).get("grid_item_number")).intValue();
    int k;
    // When sortAscending is true, larger numbers come first; otherwise smaller ones do.
    // Subtraction needs values well inside int range.
    if (this.activity.sortAscending)
      k = j - i;
    else
      k = i - j;
    return k;
  }
}
