// Stand-in for an outside update SDK that can't be had here. There is no update server, so the
// check finds nothing; session calls do nothing.
package com.update.tracker;

import android.content.Context;

public final class ActivityLifecycleTracker {

	private ActivityLifecycleTracker() {
	}

	public static void init() {
	}

	public static void checkForUpdate(Context context) {
	}

	public static void onActivityPaused(Context context) {
	}

	public static void onActivityResumed(Context context) {
	}
}
