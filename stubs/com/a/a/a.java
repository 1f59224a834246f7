// Stand-in for the session-statistics part of an outside analytics SDK that can't be had here.
// Session calls do nothing.
package com.a.a;

import android.content.Context;

public final class a {

	private a() {
	}

	public static void a(Context context) {
	}

	public static void b() {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}
}
