package com.prilaro.android.starter.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's TabHost shadow, which only records intents, so the real TabHost starts
 * each tab's activity as on a device.
 */
@Implements(TabHost.class)
public class PassThroughTabHost extends ShadowViewGroup {

	/** The same for a tab's spec. */
	@Implements(TabHost.TabSpec.class)
	public static class PassThroughTabSpec {
	}
}
