/*
 * Broadcast receiver that finishes its EntranceActivity whenever a broadcast it is registered for
 * arrives, without reading the intent.
 */
package com.prilaro.android.starter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class EntranceFinishReceiver extends BroadcastReceiver {
    final EntranceActivity activity;

    EntranceFinishReceiver(EntranceActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
