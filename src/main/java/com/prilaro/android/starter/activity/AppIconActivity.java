/*
 * Shows launchable apps as an icon grid. onCreate starts LoadLaunchableAppsTask, and the icons
 * list is shared with it. onResume rebuilds the SimpleAdapter over that list with
 * AppIconGridViewBinder. The static progress helpers take the activity as an argument, so other
 * classes can toggle its spinner.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.tracking.lifecycle.ActivityLifecycleTracker;

import java.util.ArrayList;

public class AppIconActivity extends Activity
{

	private GridView		 gridView;
	private SimpleAdapter	 adapter		= null;
	private AsyncTask		 loadTask;
	ProgressBar				 progressBar;
	/**
	 * Shared list behind the grid adapter; cleared in onCreate before the load task is started.
	 */
	ArrayList				 icons			= new ArrayList();

	private BroadcastReceiver
							 logoutReceiver = new AppIconFinishReceiver(this);

	/**
	 * Finds the progress bar on first use and caches it in the field, so later calls skip the
	 * lookup.
	 */
	static ProgressBar showProgressBar(AppIconActivity activity)
	{
		if (activity.progressBar == null)
			activity.progressBar = (ProgressBar)activity.findViewById(R.id.app_icon_progress);
		activity.progressBar.setVisibility(View.VISIBLE);
		return activity.progressBar;
	}

	/**
	 * Builds a new adapter over icons on each call, so list changes made since the last call
	 * appear only when this runs again. gridView must already be set, which onCreate does before
	 * onResume runs.
	 */
	final void refreshAdapter()
	{
		adapter =
			new SimpleAdapter(this, icons, R.layout.app_icon_grid_list_item, new String[] {"app_list_icon"},
			                  new int[] {
				R.id.app_icon_image
			});
		adapter.setViewBinder(new AppIconGridViewBinder(this));
		gridView.setAdapter(adapter);
	}

	/**
	 * Does nothing while showProgressBar has not yet cached the bar, and swallows
	 * IllegalArgumentException from the visibility change.
	 */
	static void hideProgressBar(AppIconActivity activity)
	{
		try
		{
			if (activity.progressBar != null)
				activity.progressBar.setVisibility(View.INVISIBLE);
		}
		catch (IllegalArgumentException e)
		{
			// ignored
		}
	}


	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		registerReceiver(this.logoutReceiver,
		                 new IntentFilter("com.prilaro.android.starter.logout"));

		// Requesting no title must happen before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.app_icon_grid);
		{
			gridView = (GridView)findViewById(R.id.app_icon_grid);
			gridView.setOnItemClickListener(new AppIconItemClickListener(this));
			gridView.setVisibility(View.VISIBLE);

			icons.clear();

			// The task is given this activity and runs in the background while the grid starts out
			// visible and empty.
			loadTask = new LoadLaunchableAppsTask(this).execute();
		}

	}

	@Override
	protected void onDestroy()
	{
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
		refreshAdapter();
		ActivityLifecycleTracker.onResume(this);
	}
}
