// Stand-in for an outside analytics SDK's screen tracker that can't be had here. Session calls do
// nothing.
package com.tracking.lifecycle;

import android.content.Context;

public final class ActivityLifecycleTracker {

	private ActivityLifecycleTracker() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
