package com.prilaro.android.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.prilaro.android.starter.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	@Test
	public void aboutListsItsRowsMailsFeedbackAndShowsTheUpdateAnswer() {
		AboutActivity about = Screens.open(Screens.entrance(), 8, AboutActivity.class);
		ListView list = (ListView) about.findViewById(R.id.lv_about);
		int[] titles = {R.string.about_list_license, R.string.about_list_version, R.string.about_list_version_date,
				R.string.about_list_about, R.string.about_list_thanks, R.string.about_list_how_to_use};
		for (int i = 0; i < titles.length; i++) {
			assertEquals(about.getString(titles[i]), ((Map<?, ?>) list.getItemAtPosition(i)).get("about_list_title"));
		}
		assertEquals("1.0", ((Map<?, ?>) list.getItemAtPosition(1)).get("about_list_content"));

		list.performItemClick(null, 4, 4);
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		list.performItemClick(null, 5, 5);
		assertEquals(about.getString(R.string.tap_prilaro_text), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(about.getString(R.string.update_check_failed), ShadowToast.getTextOfLatestToast());
	}
}
