package com.prilaro.android.starter.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class AppListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AppListActivity activity;

  AppListItemClickListener(AppListActivity paramAppListActivity)
  {
    this.activity = paramAppListActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Map localMap = (Map)this.activity.items.get(paramInt);
    // Rows without "app_pkg_name" cannot be toggled. Toggled rows must already hold a Boolean
    // "app_list_checkbox".
    if (localMap.get("app_pkg_name") != null)
    {
      localMap.put("app_list_checkbox", Boolean.valueOf(!((Boolean)localMap.get("app_list_checkbox")).booleanValue()));
      this.activity.items.set(paramInt, localMap);
      // The adapter is notified so the checkbox redraws with the flipped value.
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
