package com.prilaro.android.starter.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Gives a tab's activity its real parent, as on a device; Robolectric's shadow returns null.
 */
@Implements(Activity.class)
public class ParentActivityShadow extends ShadowActivity {

	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}

	/** The same for activity groups. */
	@Implements(ActivityGroup.class)
	public static class Group extends ParentActivityShadow {
	}

	/** The same for tab activities. */
	@Implements(TabActivity.class)
	public static class Tab extends ParentActivityShadow {
	}
}
