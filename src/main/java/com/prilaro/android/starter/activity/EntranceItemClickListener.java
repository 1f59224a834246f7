/*
 * Opens AppSortActivity for the tapped sort, passing its display text, sort name, icon bytes and
 * grid position, all read from the tapped item's map.
 */
package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class EntranceItemClickListener implements AdapterView.OnItemClickListener {
    final EntranceActivity activity;

    EntranceItemClickListener(EntranceActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        HashMap item = (HashMap) parent.getItemAtPosition(position);
        Intent intent = new Intent(this.activity, AppSortActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("app_list_local_name", (String) item.get("grid_item_text"));
        bundle.putString("app_list_name", (String) item.get("grid_item_sort"));
        // The grid position is passed as the sort number; for example, tapping the third cell
        // sends 2.
        bundle.putInt("app_list_sort_no", position);
        bundle
                .putByteArray("app_list_sort_icon", (byte[]) item.get("grid_item_image_byte"));
        intent.putExtras(bundle);
        // CLEAR_TOP closes any activities above an existing AppSortActivity in the task instead of
        // stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
