// Stand-in for an outside update SDK that can't be had here. There is no update server, so a
// check answers the callback with code 3, "the update check could not be done".
package com.external.tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a.a.d;

public final class ActivityLifecycleTracker {

	/** The code whose text says the update check could not be done. */
	private static final int CHECK_FAILED = 3;

	private static d callback;

	private ActivityLifecycleTracker() {
	}

	public static void init() {
		callback = null;
	}

	/**
	 * Answers on the main thread, after the caller has had the chance to set its callback.
	 */
	public static void track(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.a(CHECK_FAILED);
				}
			}
		});
	}

	public static void setCallback(d answer) {
		callback = answer;
	}
}
