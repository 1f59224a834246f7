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

  SortItemComparator(SortPositionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    int i = ((Integer)((HashMap)first).get("grid_item_number")).intValue();
    int j = ((Integer)((HashMap)second).get("grid_item_number")).intValue();
    int k;
    // When sortMethod is true, larger numbers come first; otherwise smaller ones do.
    // Subtraction needs values well inside int range.
    if (this.activity.sortMethod)
      k = j - i;
    else
      k = i - j;
    return k;
  }
}
