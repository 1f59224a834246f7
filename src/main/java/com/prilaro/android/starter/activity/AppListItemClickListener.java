/*
 * Flips the checkbox flag of the tapped list entry and redraws the list.
 */
package com.prilaro.android.starter.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class AppListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AppListActivity activity;

  AppListItemClickListener(AppListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Map item = (Map)this.activity.items.get(position);
    // Only entries that carry a package name are toggled. Such an entry must hold a Boolean under
    // app_list_checkbox, or the cast fails.
    if (item.get("app_pkg_name") != null)
    {
      item.put("app_list_checkbox", Boolean.valueOf(!((Boolean)item.get("app_list_checkbox")).booleanValue()));
      this.activity.items.set(position, item);
      // The map was changed in place, so notifying the adapter is enough for it to redraw.
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
