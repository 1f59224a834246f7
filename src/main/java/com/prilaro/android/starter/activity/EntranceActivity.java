/*
 * Main screen: a grid of app categories loaded from the sorttable table of starter.db, each drawn
 * with its stored icon and display name. onResume rebuilds everything each time. It applies the
 * column count, vertical spacing and stacking direction from preferences, reads and decodes all
 * rows, sorts them and binds a new adapter. Options that change a preference call onResume
 * directly to redraw. The long-press menu acts on the entry at the pressed position: it broadcasts
 * a launcher shortcut, opens the edit or reposition screens, or asks to confirm deletion.
 */
package com.prilaro.android.starter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.analytics.tracking.ActivityLifecycleTracker;
import com.prilaro.android.starter.R;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class EntranceActivity extends Activity 
{
	// Each element is a map with keys grid_item_sort, grid_item_text, grid_item_number,
	// grid_item_image (the decoded Bitmap) and grid_item_image_byte (the raw blob). After sorting,
	// its order is the grid's position order, which the context menu relies on.
	ArrayList entries = new ArrayList();
	// Copy of the sort_sort_method preference, refreshed on every resume just before the entries
	// are sorted.
	boolean sortMethod;
	private GridView gridView;
	private StarterApplication app;
	
	private SharedPreferences prefs;
	// Editor created once in onCreate and reused for every preference write made from the options
	// menu.
	private SharedPreferences.Editor prefsEditor;
	
	private BroadcastReceiver logoutReceiver = new EntranceFinishReceiver(this);
	
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{	
		// The pressed grid position indexes entries directly, which holds because the adapter was
		// built on this same sorted list.
		int index = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
		Map item2 = (Map)this.entries.get(index);
		Bitmap itemIcon = (Bitmap)item2.get("grid_item_image");
		String itemText = (String)item2.get("grid_item_text");
		String itemSort = (String)item2.get("grid_item_sort");
		int itemPosit = ((Integer)item2.get("grid_item_number")).intValue();
		switch (item.getItemId()) 
		{
		case 1:
			// The shortcut icon is scaled to a square of the platform's app_icon_size in pixels.
			int size = (int)getResources().getDimension(android.R.dimen.app_icon_size);
			itemIcon = Bitmap.createScaledBitmap(itemIcon, size, size, true);
			Intent listIntent = new Intent(this, AppSortActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("app_list_local_name", (String)item2.get("grid_item_text"));
			String sortName = (String)item2.get("grid_item_sort");
			// Maps a localized display label stored as the sort name back to a fixed internal key;
			// a name that matches none of these labels is passed on unchanged.
			if (getString(R.string.theme_text).equals(sortName)) 
			{
				sortName = "style.theme";
			}
			else if (getString(R.string.mail_text).equals(sortName)) 
			{
				sortName = "mail.office";
			}
			else if (getString(R.string.browser_text).equals(sortName)) 
			{
				sortName = "browser";
			}
			else if (getString(R.string.tool_text).equals(sortName)) 
			{
				sortName = "system.tool";
			}
			else if (getString(R.string.finance_text).equals(sortName)) 
			{
				sortName = "finance";
			}
			else if (getString(R.string.shopping_text).equals(sortName)) 
			{
				sortName = "shopping";
			}
			else if (getString(R.string.audio_text).equals(sortName)) 
			{
				sortName = "video.audio";
			}
			else if (getString(R.string.photo_text).equals(sortName)) 
			{
				sortName = "photo.pic";
			}
			else if (getString(R.string.maps_text).equals(sortName)) 
			{
				sortName = "maps";
			}
			else if (getString(R.string.games_text).equals(sortName)) 
			{
				sortName = "games";
			}
			else if (getString(R.string.chat_text).equals(sortName)) 
			{
				sortName = "chat.sns";
			}
			else if (getString(R.string.read_text).equals(sortName)) 
			{
				sortName = "read.ebook";
			}
			bundle.putString("app_list_name", sortName);
			// This passes the grid position, while the reposition actions below pass the stored
			// number column.
			bundle.putInt("app_list_sort_no", index);
			bundle.putByteArray("app_list_sort_icon", (byte[])item2.get("grid_item_image_byte"));
			listIntent.putExtras(bundle);
			// Target of the shortcut: it opens AppSortActivity for this category as a
			// MAIN/LAUNCHER intent and clears activities above it.
			listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			listIntent.setAction("android.intent.action.MAIN");
			listIntent.addCategory("android.intent.category.LAUNCHER");
			
			// Requests the shortcut through the launcher's INSTALL_SHORTCUT broadcast, carrying
			// the entry's name, scaled icon and target intent.
			Intent intent1 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			intent1.putExtra("android.intent.extra.shortcut.NAME", itemText);
			intent1.putExtra("android.intent.extra.shortcut.ICON", itemIcon);
			intent1.putExtra("android.intent.extra.shortcut.INTENT", listIntent);
			sendBroadcast(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(this, EditSortActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("app_list_local_name", (String)item2.get("grid_item_text"));
			// The stored sort name is passed as is here, without the label-to-key mapping done for
			// shortcuts.
			bundle2.putString("app_list_name", (String)item2.get("grid_item_sort"));
			
			bundle2.putInt("app_list_sort_no", index);	
			bundle2.putByteArray("app_list_sort_icon", (byte[])item2.get("grid_item_image_byte"));
			
			intent2.putExtras(bundle2);
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent2);
			break;
		case 3:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getString(R.string.delete_confirm));
			alert.setTitle(getString(R.string.delete_alert));
			// Deletion happens only in the confirm listener, which receives the stored sort name
			// and number column, not the grid position.
			alert.setPositiveButton(getString(R.string.delete_confirm_yes), new SortDeleteConfirmListener(this, itemSort, itemPosit));
			alert.setNegativeButton(getString(R.string.delete_confirm_no), new EntranceCancelListener(this));
			alert.create().show();
			break;
		case 4:
			Intent movePositIntent = new Intent(this, SortPositionActivity.class);
			Bundle positBundle = new Bundle();
			positBundle.putString("app_list_local_name", (String)item2.get("grid_item_text"));
			positBundle.putString("app_list_name", (String)item2.get("grid_item_sort"));
			positBundle.putInt("app_list_sort_no", ((Integer)item2.get("grid_item_number")).intValue());
			// The app_sort_position value selects move mode; the exchange action below differs
			// only in this string.
			positBundle.putString("app_sort_position", "sort_move_position");
			movePositIntent.putExtras(positBundle);
			movePositIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(movePositIntent);
			break;
		case 5:
			Intent exchangePositIntent = new Intent(this, SortPositionActivity.class);
			Bundle exPositBundle = new Bundle();
			exPositBundle.putString("app_list_local_name", (String)item2.get("grid_item_text"));
			exPositBundle.putString("app_list_name", (String)item2.get("grid_item_sort"));
			exPositBundle.putInt("app_list_sort_no", ((Integer)item2.get("grid_item_number")).intValue());
			exPositBundle.putString("app_sort_position", "sort_exchange_position");
			exchangePositIntent.putExtras(exPositBundle);
			exchangePositIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(exchangePositIntent);
		}	
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		registerReceiver(this.logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.main);
		
		this.app = ((StarterApplication)getApplication());
		this.gridView = ((GridView)findViewById(R.id.item_grid));
		// Long presses on grid cells now open the menu built in onCreateContextMenu, and
		// AdapterContextMenuInfo supplies the pressed position.
		registerForContextMenu(this.gridView);
		
		// A private preferences file named default_preferences, separate from the default shared
		// preferences that onResume reads for stacking and sort order.
		this.prefs = getSharedPreferences("default_preferences", Context.MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// Item ids 1 to 5 are the cases handled in onContextItemSelected; the third argument only
		// fixes display order.
		menu.add(0, 1, 0, getText(R.string.sort_context_menu_create_shortcut));
		menu.add(0, 2, 1, getText(R.string.sort_context_menu_edit));
		menu.add(0, 3, 2, getText(R.string.sort_context_menu_delete));
		menu.add(0, 4, 3, getText(R.string.sort_context_menu_column_move));
		menu.add(0, 5, 4, getText(R.string.sort_context_menu_column_exchange));
		menu.setHeaderTitle(R.string.sort_context_menu_title);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// Ids 1 to 9 are matched in onOptionsItemSelected, and all nine share order 0.
    	menu.add(0, 1, 0, R.string.menu_addsort)
    	.setIcon(R.drawable.ic_menu_add);
    	menu.add(0, 2, 0, R.string.menu_zoomin)
    	.setIcon(R.drawable.ic_menu_zoom_in);
    	menu.add(0, 3, 0, R.string.menu_zoomout)
    	.setIcon(R.drawable.ic_menu_zoom_out);
    	menu.add(0, 4, 0, R.string.menu_num_col)
    	.setIcon(R.drawable.ic_menu_column);
    	menu.add(0, 5, 0, R.string.menu_reset)
    	.setIcon(R.drawable.ic_menu_refresh);
    	menu.add(0, 6, 0, R.string.menu_settings)
    	.setIcon(R.drawable.ic_menu_settings);
    	menu.add(0, 7, 0, R.string.menu_back_and_res)
    	.setIcon(R.drawable.ic_menu_blackup);
    	menu.add(0, 8, 0, R.string.menu_about)
    	.setIcon(R.drawable.ic_menu_about);
    	menu.add(0, 9, 0, R.string.menu_logout)
    	.setIcon(R.drawable.ic_menu_logout);
    	return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	protected void onDestroy() 
	{
		// Clears the application-wide app list held by StarterApplication before the receiver is
		// released.
		this.app.setAppList(null);
		unregisterReceiver(this.logoutReceiver);
		super.onDestroy();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	switch (item.getItemId()) 
    	{
		case 1:
			Intent addSortIntent = new Intent(this, AddSortActivity.class);
			addSortIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(addSortIntent);
			break;
		case 6:
			Intent settingsIntent = new Intent(this, MyPreference.class);
			settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(settingsIntent);
			break;
		case 4:
			boolean numColumns = PrefsHelper.getEntranceNumColumns(this.prefs);
			// Flips between 3 columns (true) and 4 columns (false), commits, then calls onResume
			// to rebuild the grid at once.
			this.prefsEditor.putBoolean("entrance_num_columns", numColumns ? false : true);
			this.prefsEditor.commit();
	        onResume();
			break;
		case 3:
			int defDistance = PrefsHelper.getEntranceColumnsDistance(this.prefs);
			// Steps spacing down by 10 with a floor of 0: 25 gives 15, 10 gives 0 and 5 gives 0.
			if (defDistance - 10 <= 0) 
			{
				defDistance = 0;		
			}
			else 
			{
				defDistance -= 10;	
			}
			PrefsHelper.setEntranceColumnsDistance(this.prefsEditor, defDistance);
			onResume();
			break;
		case 2:
			int defDistance2 = PrefsHelper.getEntranceColumnsDistance(this.prefs);
			// Steps spacing up by 10 with a cap of 100: 80 gives 90, 95 gives 100 and 100 stays
			// 100.
			if (defDistance2 + 10 < 100) 
			{
				defDistance2 += 10;
			}
			else 
			{
				defDistance2 = 100;
			}
			PrefsHelper.setEntranceColumnsDistance(this.prefsEditor, defDistance2);
	        onResume();
			break;
		case 5:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getString(R.string.sort_reset_confirm));
			alert.setTitle(getString(R.string.sort_reset_alert));
			alert.setPositiveButton(getString(R.string.sort_reset_confirm_yes), new SortResetConfirmListener(this));
			alert.setNegativeButton(getString(R.string.sort_reset_confirm_no), new EntranceDeleteCancelListener(this));
			alert.create().show();
			break;
		case 7:
			Intent backupIntent = new Intent(this, BackupActivity.class); 
        	backupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(backupIntent);
			break;
		case 8:
        	Intent aboutIntent = new Intent(this, AboutActivity.class); 
        	aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(aboutIntent);
			break;
		case 9:
			// Sends the logout action that the receivers registered in these activities listen
			// for, this activity's own receiver included.
			sendBroadcast(new Intent("com.prilaro.android.starter.logout"));
		}
		return super.onOptionsItemSelected(item);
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
    	
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	float density = metrics.density;
    	boolean numColumns = PrefsHelper.getEntranceNumColumns(this.prefs);
    	int defDistance = 0;
    	
    	defDistance = PrefsHelper.getEntranceColumnsDistance(this.prefs);
    	// The stored spacing is scaled by screen density into pixels, e.g. 20 at density 1.5 gives
    	// 30.
    	defDistance = (int)(density * defDistance);
    	this.gridView.setVerticalSpacing(defDistance);
    	
    	if (numColumns) 
    	{
    		this.gridView.setNumColumns(3);
    	}
    	else 
    	{
    		this.gridView.setNumColumns(4);	
    	}
    	
		// When sort_stack_method is true the grid fills from the top; when false, the default, it
		// stacks from the bottom.
		boolean method = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("sort_stack_method", false);
		if (method) 
	    {
			this.gridView.setStackFromBottom(false);
	    } 
	    else 
	    {
	    	this.gridView.setStackFromBottom(true);
	    }
    	
    	// Cleared so that each resume rebuilds the list from the database instead of appending to
    	// it.
    	this.entries.clear();
    	
    	// Opens starter.db and reads every column of every row of sorttable in no set order;
    	// ordering comes from the sort after loading.
    	SQLiteDatabase database = new SortDatabaseHelper(this, "starter.db", AppConfig.defaultLimit).getReadableDatabase();
		Cursor cursor = database.query("sorttable", null, null, null, null, null, null);
		
		while (cursor.moveToNext()) 
		{
			Map item = new HashMap();
			
			int sortNameColumn = cursor.getColumnIndex("sortname");
			int sortLocalColumn = cursor.getColumnIndex("dispname");
			int sortPositionColumn = cursor.getColumnIndex("number");
			int sortIconColumn = cursor.getColumnIndex("sorticon");
			
			String sortName = cursor.getString(sortNameColumn);
			String sortLocalName = cursor.getString(sortLocalColumn);
			int sortPosition = cursor.getInt(sortPositionColumn);
			// Each row needs a non-null sorticon blob, since its length is read for decoding.
			byte[] sortIconByte = cursor.getBlob(sortIconColumn);
	    	Bitmap sortIcon = BitmapFactory.decodeByteArray(sortIconByte, 0, sortIconByte.length);
	    	
	    	item.put("grid_item_sort", sortName);
	    	item.put("grid_item_text", sortLocalName);
	    	item.put("grid_item_number", sortPosition);
	    	item.put("grid_item_image", sortIcon);
	    	// The raw bytes are kept beside the Bitmap so that menu actions can pass the icon on
	    	// in intent extras.
	    	item.put("grid_item_image_byte", sortIconByte);
	    	
	    	this.entries.add(item);
		}
		
		cursor.close();
		database.close();
    	
    	this.sortMethod = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("sort_sort_method", true);
		// Sorted in place, so positions in the grid built below match indexes in entries.
		Collections.sort(this.entries, new EntranceSortComparator(this));
		
        SimpleAdapter adapter;
        // The layout and view ids must follow the column choice: grid_item for 3 columns,
        // grid_item_4col for 4.
        if (numColumns) 
        {
	        adapter = new SimpleAdapter(this, this.entries, R.layout.grid_item, new String[] {"grid_item_image", "grid_item_text"}, new int[] {R.id.grid_item_image, R.id.grid_item_text});
	    }
	    else 
	    {
	        adapter = new SimpleAdapter(this, this.entries, R.layout.grid_item_4col, new String[] {"grid_item_image", "grid_item_text"}, new int[] {R.id.grid_item_image4col, R.id.grid_item_text4col});
	    }
		// On its own, SimpleAdapter binds only Integer resource ids or string URIs to an
		// ImageView, so the Bitmap under grid_item_image needs a custom binder.
		adapter.setViewBinder(new EntranceImageViewBinder(this));
		this.gridView.setAdapter(adapter);
		this.gridView.setOnItemClickListener(new EntranceItemClickListener(this));
		this.gridView.setVisibility(View.VISIBLE);
    }
}
