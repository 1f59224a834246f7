/*
 * Returns the tapped built-in icon to the calling activity. It decodes the resource id stored
 * under grid_item_image in the tapped item's map and encodes the bitmap as PNG bytes. It sets
 * those bytes as the icon_result_key extra with result code 1, then finishes the picker.
 */
package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

final class DefaultIconItemClickListener implements AdapterView.OnItemClickListener {
    final DefaultIconActivity activity;

    DefaultIconItemClickListener(DefaultIconActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // This indexes the activity's own items list by position, so that list must stay in the
        // same order as the grid's adapter.
        Integer imageId = (Integer) ((HashMap) this.activity.items.get(position))
                .get("grid_item_image");
        Bitmap bitmap = BitmapFactory
                .decodeResource(this.activity.getResources(), imageId.intValue());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putByteArray("icon_result_key", stream.toByteArray());
        intent.putExtras(bundle);
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
