/*
 * Hosts two tabs, "entrance" running EntranceActivity and "favorite" running FavoriteActivity,
 * switched by two radio buttons or a long horizontal fling. When the "start_up_tabhost" key is
 * absent it asks the launcher to add a home-screen shortcut. The starting tab is the stored one
 * unless the intent carries "from_shortcut" true, which opens favorites and stops tab changes
 * being saved. Each radio check writes the new tab index back, and every touch passes through the
 * gesture detector before reaching the tabs.
 */
package com.prilaro.android.starter.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.prilaro.android.starter.prefs.PrefsHelper;

public class MainActivity extends TabActivity implements GestureDetector.OnGestureListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Set to 1 when a fling starts a slide-out animation.
	 */
	int swiped = 0;

	private Intent tabIntent;
	TabHost tabHost;
	private TabHost.TabSpec tabSpec;

	private int currentTab;
	private boolean fromShortcut;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Static, so they are shared across instances and reassigned by each onCreate.
	 */
	static RadioButton entranceRadio;
	static RadioButton favoriteRadio;

	Animation slideInLeft;
	Animation slideInRight;
	Animation slideOutLeft;
	private Animation slideOutRight;

	GestureDetector gestureDetector;

	private BroadcastReceiver logoutReceiver = new MainFinishReceiver(this);

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// Of this class's gesture callbacks only onFling can return true, so after a fling the
		// event is turned into a cancel and child views drop the press.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Unchecks are ignored; both buttons are set explicitly so exactly one is checked.
		if (isChecked) {
			switch (buttonView.getId()) {

			case R.id.entrance_radio:
				tabHost.setCurrentTabByTag("entrance");
				entranceRadio.setChecked(true);
				favoriteRadio.setChecked(false);
				currentTab = 0;
				break;

			case R.id.favorites_radio:
				tabHost.setCurrentTabByTag("favorite");
				entranceRadio.setChecked(false);
				favoriteRadio.setChecked(true);
				currentTab = 1;
				break;

			// Any other id falls back to the entrance tab.
			default:
				tabHost.setCurrentTabByTag("entrance");
				entranceRadio.setChecked(true);
				favoriteRadio.setChecked(false);
				currentTab = 0;
				break;
			}

			// A launch from the shortcut does not overwrite the saved startup tab.
			if(!fromShortcut){
				prefsEditor.putInt("start_up_tabhost", currentTab);
				prefsEditor.commit();
			}
		}
	}

	@Override
	public void onCreate(final Bundle instance) {
		super.onCreate(instance);

		prefs = this.getSharedPreferences("default_preferences", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		// The key is written by onCheckedChanged, which the setChecked calls below can trigger
		// because the listeners are set first.
		if (!prefs.contains("start_up_tabhost")) {
			
			Context context = getApplicationContext();
			final Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher_starter));
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.application_name_full));
			// Asks the launcher not to add a second copy of the shortcut.
			shortcutIntent.putExtra("duplicate", false);

			final Intent appIntent = new Intent(Intent.ACTION_MAIN);
			appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			appIntent.setClass(context, MainActivity.class);

			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
			context.sendBroadcast(shortcutIntent);
		}

		com.a.a.a.b();
		com.a.a.a.a(this);

		registerReceiver(logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_container);

		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.grid_slidein_left);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.grid_slidein_right);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.grid_slideout_left);
		slideOutRight = AnimationUtils.loadAnimation(this, R.anim.grid_slideout_right);

		entranceRadio = (RadioButton) findViewById(R.id.entrance_radio);
		favoriteRadio = (RadioButton) findViewById(R.id.favorites_radio);

		entranceRadio.setOnCheckedChangeListener(this);
		favoriteRadio.setOnCheckedChangeListener(this);

		// A fresh instance reaches this with tabHost null; the check stops the tabs being added
		// twice.
		if (tabHost != null) {
			throw new IllegalStateException("Trying to intialize already initializd TabHost");
		}

		tabHost = getTabHost();
		// Extras are null on a plain launcher start, which then uses the stored tab.
		android.os.Bundle extras = getIntent().getExtras();
		if (extras != null) {
			fromShortcut =  extras.getBoolean("from_shortcut");
			if (fromShortcut) {
				currentTab = 1;
			} else {
				currentTab = PrefsHelper.getStartUpTab(prefs);
			}
		} else {
			currentTab = PrefsHelper.getStartUpTab(prefs);
		}

		tabIntent = new Intent().setClass(this, EntranceActivity.class);
		tabSpec = tabHost.newTabSpec("entrance").setIndicator(getString(R.string.entrance_tab_text), null).setContent(tabIntent);

		tabHost.addTab(tabSpec);

		tabIntent = new Intent().setClass(this, FavoriteActivity.class);
		tabSpec = tabHost.newTabSpec("favorite").setIndicator(getString(R.string.favorites_tab_text), null).setContent(tabIntent);
		tabHost.addTab(tabSpec);

		tabHost.setCurrentTab(currentTab);

		// A stored index other than 0 or 1 falls back to the entrance tab.
		if (currentTab == 0) {
			tabHost.setCurrentTabByTag("entrance");
			entranceRadio.setChecked(true);
			favoriteRadio.setChecked(false);
		} else if (1 == currentTab) {
			tabHost.setCurrentTabByTag("favorite");
			entranceRadio.setChecked(false);
			favoriteRadio.setChecked(true);
		} else {
			tabHost.setCurrentTabByTag("entrance");
			entranceRadio.setChecked(true);
			favoriteRadio.setChecked(false);
		}

		// This activity is its own gesture listener.
		gestureDetector = new GestureDetector(this);
		new MainTouchListener(this);

		MainTabAnimationListener animListenear = new MainTabAnimationListener(this);
		slideInLeft.setAnimationListener(animListenear);
		slideInRight.setAnimationListener(animListenear);
		slideOutLeft.setAnimationListener(animListenear);
		slideOutRight.setAnimationListener(animListenear);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		boolean ret = false;
		// Only flings spanning at least 200 pixels horizontally count. Example: x from 50 to 300
		// is rightward, so on the favorites tab the view slides out right; a leftward fling on the
		// entrance tab slides out left. Any long enough fling returns true, even when no tab
		// changes.
		if (Math.abs(e1.getX() - e2.getX()) >= 200) {
			ret = true;
			if (e1.getX() < e2.getX()) {
				if (tabHost.getCurrentTabTag().equals("favorite")) {
					tabHost.getCurrentView().startAnimation(slideOutRight);
					swiped = 1;
				}
			} else {
				if (tabHost.getCurrentTabTag().equals("entrance")) {
					tabHost.getCurrentView().startAnimation(slideOutLeft);
					swiped = 1;
				}
			}
		}
		return ret;
	}

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

}
