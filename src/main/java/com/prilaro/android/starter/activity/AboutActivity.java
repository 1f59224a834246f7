/*
 * Shows a static About screen as a list of icon, title and text rows, with the app version read at
 * runtime from the package manager. onCreate builds the row maps, binds them through a
 * SimpleAdapter and hands clicks to AboutItemClickListener. A receiver for the logout broadcast is
 * registered in onCreate and unregistered again in onDestroy. Pause and resume are reported to
 * ActivityLifecycleTracker after the framework call.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tracking.lifecycle.ActivityLifecycleTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends Activity
{

	private ListView		 listView;
	/**
	 * Raw list of row maps, each keyed by about_list_icon, about_list_title and
	 * about_list_content; onCreate clears it before adding the rows.
	 */
	private List			 items		  = new ArrayList();
	private SimpleAdapter	 adapter;
	/**
	 * Created along with the activity; registered in onCreate and unregistered in onDestroy, so
	 * the two calls must stay paired or unregisterReceiver throws.
	 */
	private BroadcastReceiver
							 logoutReceiver = new AboutCloseReceiver(this);


	/**
	 * Looks up the package by a fixed name rather than by context.getPackageName(), so it only
	 * succeeds while that name is installed. A missing package surfaces as an unchecked
	 * RuntimeException that ends onCreate, and String.valueOf turns a null versionName into the
	 * text null.
	 */
	private static String getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager()
				.getPackageInfo("com.prilaro.android.starter.activity", 0);
			return String.valueOf(packageInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Registered before any layout work, so a logout broadcast reaches this screen from the
		// start.
		registerReceiver(this.logoutReceiver,
		                 new IntentFilter("com.prilaro.android.starter.logout"));

		// A custom title must be requested before setContentView and its layout set after it,
		// which is why these three calls run in this order.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.about_title);

		TextView titleTextView = (TextView)findViewById(R.id.about_title);
		titleTextView.setText(R.string.about_title);

		// Load About List
		this.listView = (ListView)findViewById(R.id.lv_about);

		items.clear();

		Map item = new HashMap();
		item.put("about_list_icon", R.drawable.ic_list_license);
		item.put("about_list_title", (String)getText(R.string.about_list_license));
		item.put("about_list_content", (String)getText(R.string.about_list_license_desc));
		items.add(item);
		item = new HashMap();
		item.put("about_list_icon", R.drawable.ic_list_version);
		item.put("about_list_title", (String)getText(R.string.about_list_version));
		item.put("about_list_content", getAppVersion(this));
		items.add(item);
		item = new HashMap();
		item.put("about_list_icon", R.drawable.ic_list_chart);
		item.put("about_list_title", (String)getText(R.string.about_list_version_date));
		item.put("about_list_content", "2012-12-09");
		items.add(item);
		item = new HashMap();
		item.put("about_list_icon", R.drawable.ic_list_deal);
		item.put("about_list_title", (String)getText(R.string.about_list_about));
		item.put("about_list_content", (String)getText(R.string.about_list_about_desc));
		items.add(item);
		item = new HashMap();
		item.put("about_list_icon", R.drawable.ic_list_procopy);
		item.put("about_list_title", (String)getText(R.string.about_list_thanks));
		item.put("about_list_content", (String)getText(R.string.about_list_thanks_desc));
		items.add(item);
		item = new HashMap();
		item.put("about_list_icon", R.drawable.ic_list_feedback);
		item.put("about_list_title", (String)getText(R.string.about_list_how_to_use));
		item.put("about_list_content", (String)getText(R.string.about_list_how_to_use_desc));
		items.add(item);
		// The seventh row has null for all three keys, so the list holds one more entry than the
		// six described rows.
		item = new HashMap();
		item.put("about_list_icon", null);
		item.put("about_list_title", null);
		item.put("about_list_content", null);
		items.add(item);

		// Create the SimpleAdapter
		adapter = new SimpleAdapter(this, items, R.layout.about_list, new String[] {
			"about_list_icon", "about_list_title", "about_list_content"
		}, new int[] {
			R.id.about_list_icon, R.id.about_list_title, R.id.about_list_content
		});

		// The adapter pairs from keys with to view ids by position, so icon, title and content
		// land in the matching views of the about_list row layout.
		listView.setAdapter(adapter);

		// The listener receives this activity; the clicked position indexes the rows in the order
		// they were added above.
		listView.setOnItemClickListener(new AboutItemClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before super.onDestroy, undoing the registration made in onCreate.
		unregisterReceiver(this.logoutReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ActivityLifecycleTracker.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityLifecycleTracker.onResume(this);
	}
}
