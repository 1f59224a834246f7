/*
 * Handles taps on the about list. Position 4 opens an email compose screen addressed to support.
 * Position 5 shows a toast, then starts the lifecycle tracker on the activity with a toast
 * callback. Any other position does nothing.
 */
package com.prilaro.android.starter.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.external.tracker.ActivityLifecycleTracker;
import com.prilaro.android.starter.R;

final class AboutItemClickListener implements AdapterView.OnItemClickListener {
    final AboutActivity activity;

    AboutItemClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The positions are hard-coded, so reordering the rows of the about list changes which tap
        // triggers which action.
        if (4 == position) {
            Intent intent = new Intent("android.intent.action.SENDTO",
                    Uri.parse("mailto:support@vendor.example"));
            this.activity.startActivity(intent);
        } else if (5 == position) {
            Toast.makeText(this.activity, R.string.tap_prilaro_text, Toast.LENGTH_SHORT).show();
            ActivityLifecycleTracker.init();
            ActivityLifecycleTracker.track(this.activity);
            ActivityLifecycleTracker.setCallback(new SelectionToastCallback(this));
        }
    }
}
