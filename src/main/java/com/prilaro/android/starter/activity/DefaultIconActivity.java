/*
 * Shows a fixed grid of twelve built-in drawables for choosing an icon. The grid view is looked up
 * once in onCreate. The item list and its adapter are rebuilt on every resume, so each return to
 * the activity shows the same contents. A logout broadcast receiver stays registered from onCreate
 * to onDestroy, and cell clicks go to a separate listener that is given this activity.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.analytics.tracking.ActivityLifecycleTracker;
import com.prilaro.android.starter.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultIconActivity extends Activity 
{
	/**
	 * Backs the adapter; each element maps the single key grid_item_image to a drawable resource
	 * id, and an element's list index is its position in the grid.
	 */
	ArrayList items = new ArrayList();
	private GridView gridView;
	private BroadcastReceiver logoutReceiver = new DefaultIconFinishReceiver(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; keep the pair matched, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(this.logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));
        
        // Must come before setContentView, or the framework rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.default_icon);
        
        this.gridView = ((GridView)findViewById(R.id.default_icon_item_grid));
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
    	ActivityLifecycleTracker.onResume(this);
    	
    	// Cleared first because this runs on every resume; without it each return would append
    	// another twelve entries.
    	this.items.clear();
    	
    	HashMap map01 = new HashMap();
		map01.put("grid_item_image", Integer.valueOf(R.drawable.icon01));
		this.items.add(map01);
		
    	HashMap map02 = new HashMap();
    	map02.put("grid_item_image", Integer.valueOf(R.drawable.icon02));
		this.items.add(map02);
		
    	HashMap map03 = new HashMap();
    	map03.put("grid_item_image", Integer.valueOf(R.drawable.icon03));
		this.items.add(map03);
		
		HashMap map04 = new HashMap();
    	map04.put("grid_item_image", Integer.valueOf(R.drawable.icon04));
		this.items.add(map04);
		
		HashMap map05 = new HashMap();
    	map05.put("grid_item_image", Integer.valueOf(R.drawable.icon05));
		this.items.add(map05);
		
		HashMap map06 = new HashMap();
    	// The launcher icon sits at index 5, so icon01 to icon05 take indexes 0 to 4 and every
    	// later iconNN lands at index NN, e.g. icon11 at index 11.
    	map06.put("grid_item_image", Integer.valueOf(R.drawable.ic_launcher));
		this.items.add(map06);
		
		HashMap map07 = new HashMap();
    	map07.put("grid_item_image", Integer.valueOf(R.drawable.icon06));
		this.items.add(map07);
		
		HashMap map08 = new HashMap();
    	map08.put("grid_item_image", Integer.valueOf(R.drawable.icon07));
		this.items.add(map08);
		
		HashMap map09 = new HashMap();
    	map09.put("grid_item_image", Integer.valueOf(R.drawable.icon08));
		this.items.add(map09);
		
		HashMap map10 = new HashMap();
    	map10.put("grid_item_image", Integer.valueOf(R.drawable.icon09));
		this.items.add(map10);
		
		HashMap map11 = new HashMap();
    	map11.put("grid_item_image", Integer.valueOf(R.drawable.icon10));
		this.items.add(map11);
		
		HashMap map12 = new HashMap();
    	map12.put("grid_item_image", Integer.valueOf(R.drawable.icon11));
		this.items.add(map12);
		
    	// SimpleAdapter sets each map's Integer under grid_item_image as an image resource on the
    	// ImageView with the given id, one cell per map.
    	SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.default_icon_item, new String[]{"grid_item_image"}, new int[]{R.id.default_icon_item_grid_image});
		this.gridView.setAdapter(adapter);
		this.gridView.setOnItemClickListener(new DefaultIconItemClickListener(this));
		this.gridView.setVisibility(View.VISIBLE);
    }
}
