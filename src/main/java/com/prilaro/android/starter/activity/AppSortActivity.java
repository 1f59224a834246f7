/*
 * Shows the enabled apps of one sort list as an icon grid, with an optional gallery of all sort
 * lists and an optional edit tile placed first or last. onCreate takes the list name from the
 * launching intent, checks that it exists in sorttable, saves it as last_sort_name and picks one
 * of four layouts. onResume rebuilds appItems from appsort3, sorts them and binds the grid and the
 * gallery. Menu handlers change the database or preferences and then call onResume directly to
 * redraw, and the static needsRefresh flag makes onResume inflate the layout again first.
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
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.update.tracker.ActivityLifecycleTracker;
import com.prilaro.android.starter.config.AppConfig;
import com.prilaro.android.starter.database.SortDatabaseHelper;
import com.prilaro.android.starter.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Appソート画面の Activity
 * 
 */
public class AppSortActivity extends Activity {
	// データベース
	private SortDatabaseHelper dbHelper;
	// クリックされた項目を格納
	int selectedDbId;
	// 並び順の設定
	boolean sortMethod;
	// 表示するアプリ一覧のリスト
	ArrayList appItems = new ArrayList();
	// 設定画面から戻ってきた時に、グリッド一覧を再描画するかどうかのフラグ
	public static boolean needsRefresh = false;
	// ソートのリスト名
	String listName;
	// アプリ センター(ENG)名
	String localName;
	// 表示用アイコン
	byte[] sortIcon;
	// アプリ センター 作成順
	int sortNo;
	// SharedPreference（アプリ設定情報）
	SharedPreferences prefs;
	// SharedPreferenceのエディタ
	private SharedPreferences.Editor prefsEditor;
	// 上部のコンボ表示選択肢リスト
	ArrayList sortItems = new ArrayList();
	// Adapter
	private SimpleAdapter adapter;
	// GridView
	private GridView gridView;
	// グリッドの選択設定
	boolean editAtFirst;
	// タイトルを表示するTextView
	TextView titleView;
	// ナビゲーション切り替えフラグ
	private boolean navEnabled;
	/**
	 * Read from the default preferences key disp_sort_navi (default true); when true, the chosen
	 * layout includes the sort gallery and onResume fills it.
	 */
	private boolean showSortNavi;
	/**
	 * Application context taken in onCreate, used by the quick-move dialog to load the check and
	 * check_clear icons.
	 */
	Context context;

	/**
	 * Created along with this activity; registered for the logout action in onCreate and
	 * unregistered in onDestroy, so those two calls must stay paired.
	 */
	private BroadcastReceiver logoutReceiver = new AppSortFinishReceiver(this);

	/**
	 * Handles the five context menu ids added in onCreateContextMenu for a long-pressed tile. The
	 * tile's map is looked up in appItems by adapter position, which lines up because the grid
	 * adapter is built directly over appItems.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// どの項目が選択されたのかを受け取り
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int listPosition = info.position;
		Map item2 = (Map) appItems.get(listPosition);

		// 管理画面はアイコンだけなので、パラメータがnullです
		String pkgName = (String) item2.get("app_pkg_name");
		String componentname = (String) item2.get("app_component_name");

		// 選択されたアプリが、このActivityの場合、項目を取得ができないので、メニュー選択時の動作をスル-する。
		if ("com.prilaro.android.starter.activity".equals(pkgName)) {
			return true;
		}

		selectedDbId = (Integer) item2.get("app_db_id");

		switch (item.getItemId()) {
		// Removes this app's row from appsort3 by package and component name rather than by id,
		// then calls renumberEntries for the current list on the same open database before closing
		// it.
		case 1:

			// 項目を削除
			dbHelper = new SortDatabaseHelper(AppSortActivity.this, "starter.db", AppConfig.defaultLimit);
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			// そのレコードを削除
			db.delete("appsort3", "pkgname=? and componentname=?", new String[] { pkgName, componentname });
			SortDatabaseHelper.renumberEntries(db, "appsort3", listName);

			// クローズ
			db.close();

			// リロードします。
			onResume();

			break;

		// Builds a single-choice dialog listing every sort list in sorttable. The entry whose
		// sortname equals listName gets the check icon and every other entry gets the clear icon.
		// The checkedItem argument of -1 opens the dialog with no row selected.
		case 2:

			// ダイヤログのアイコンアイテム一覧
			ArrayList dialogItemlist = new ArrayList();

			// SQLite取得
			dialogItemlist.clear();
			SQLiteDatabase dialogDb = new SortDatabaseHelper(AppSortActivity.this, "starter.db", AppConfig.defaultLimit).getReadableDatabase();

			// ソートデータベースのテーブルを取得
			Cursor dialogcursor = dialogDb.query("sorttable", null, null, null, null, null, null);

			// カーソルが取得したデータの数を判定
			int count = dialogcursor.getCount();
			// With no sort lists, the dialog is never built. The cursor and database must be
			// closed here because break skips the close calls after the loop.
			if (count == 0) {
				Toast.makeText(getApplicationContext(), R.string.appsort_regist_none, Toast.LENGTH_LONG).show();
				// カーソルを閉じ、データベースを閉じる
				dialogcursor.close();
				dialogDb.close();
				break;
			}

			// 表示用のイテレータを作成
			while (dialogcursor.moveToNext()) {
				Map dialog_map = new HashMap();
				// カラム番号を取得します。
				int sortNameColumnIndex = dialogcursor.getColumnIndex("sortname");
				int sortDispColumnIndex = dialogcursor.getColumnIndex("dispname");
				int IconColumnIndex = dialogcursor.getColumnIndex("sorticon");
				int dialogSortNumberColumnIndex = dialogcursor.getColumnIndex("number");

				String sortName = dialogcursor.getString(sortNameColumnIndex);
				String DispName = dialogcursor.getString(sortDispColumnIndex);
				int DbNumber = dialogcursor.getInt(dialogSortNumberColumnIndex);

				// 写真を取得します。
				byte[] getBytes = dialogcursor.getBlob(IconColumnIndex);
				// byte[]型からBitmap型に変換します。
				Bitmap sortIcon = BitmapFactory.decodeByteArray(getBytes, 0, getBytes.length);

				dialog_map.put("dialog_item_sort", sortName);
				dialog_map.put("dialog_item_text", DispName);
				dialog_map.put("dialog_item_number", DbNumber);
				dialog_map.put("dialog_item_image", sortIcon);
				dialog_map.put("dialog_item_image_byte", getBytes);

				// 移動する画面が現在と同じ場合、ラジオボタンのアイコンを変更
				if (listName.equals(sortName) == true) {
					dialog_map.put("dialog_item_radio", BitmapFactory.decodeResource(context.getResources(), R.drawable.check));
				} else {
					dialog_map.put("dialog_item_radio", BitmapFactory.decodeResource(context.getResources(), R.drawable.check_clear));
				}

				dialogItemlist.add(dialog_map);
			}

			// カーソルを閉じ、データベースを閉じる
			dialogcursor.close();
			dialogDb.close();

			// 並び順の設定
			boolean sortMethod = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("sort_sort_method", true);
			// This local sortMethod, read from sort_sort_method (default true), shadows the field
			// and is passed explicitly to the comparator. The dialog order therefore follows the
			// same preference as the gallery.
			Collections.sort(dialogItemlist, new DialogItemNumberComparator(this, sortMethod));

			// ダイヤログの表示
			SimpleAdapter dialog_adapter = new SimpleAdapter(AppSortActivity.this, dialogItemlist, R.layout.grid_item_dialog,
					new String[] { "dialog_item_image", "dialog_item_text", "dialog_item_radio" }, new int[] { R.id.dialog_item_image, R.id.dialog_item_text, R.id.dialog_item_radio });

			// byte[]型からBitmap型に変換処理
			dialog_adapter.setViewBinder(new AppIconViewBinder(this));

			// ダイヤログ作成
			new AlertDialog.Builder(AppSortActivity.this).setTitle(getString(R.string.dialogTitle_5)).setNegativeButton(getString(R.string.dialogBtn_5), new SortDialogDismissListener(this))
					.setSingleChoiceItems(dialog_adapter, -1, new SortChangeClickListener(this, dialogItemlist)).show();

			break;

		case 3:

			// A package: URI with ACTION_DELETE asks the system to uninstall pkgName; no row is
			// removed from appsort3 here.
			Uri uri = Uri.parse("package:" + pkgName);
			Intent intent = new Intent(Intent.ACTION_DELETE, uri);
			startActivity(intent);

			break;

        case 4:

            // Opens AppPositionActivity in move mode, passing both list names and this tile's
            // gird_item_number, which holds the number column read in onResume. Case 5 differs
            // only in the app_sort_position value.
            Intent moveIntent = new Intent(this, AppPositionActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("app_list_local_name", localName);
            bundle.putString("app_list_name", listName);
            bundle.putInt("app_position_number", (Integer)item2.get("gird_item_number"));
            bundle.putString("app_sort_position", "app_move_position");
            moveIntent.putExtras(bundle);

            // FLAG_ACTIVITY_CLEAR_TOP reuses an AppPositionActivity already in the task and closes
            // the screens above it, instead of stacking another copy.
            moveIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(moveIntent);

            break;

        case 5:

            Intent exchangeIntent = new Intent(this, AppPositionActivity.class);

            Bundle exchangeBundle = new Bundle();
            exchangeBundle.putString("app_list_local_name", localName);
            exchangeBundle.putString("app_list_name", listName);
            exchangeBundle.putInt("app_position_number", (Integer)item2.get("gird_item_number"));
            exchangeBundle.putString("app_sort_position", "app_exchange_position");
            exchangeIntent.putExtras(exchangeBundle);

            exchangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(exchangeIntent);

            break;
		}
		// Every handled id ends with the superclass result; only the edit-tile early return
		// answers true directly.
		return super.onContextItemSelected(item);
	}

	/**
	 * Registration of the logout receiver happens before the list check, so onDestroy's unregister
	 * always has a matching registration. When the list is missing, finish() is called inside
	 * onCreate and no layout is ever set; Android then goes straight to onDestroy, so onResume
	 * never touches the unset grid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getApplicationContext();

		// SharedPreferenceのインスタンス
		prefs = getSharedPreferences("default_preferences", MODE_PRIVATE);
		// 保存のエディタ
		prefsEditor = prefs.edit();

		// 前回チェックした日と今日が違うか
		int preUploadDate = prefs.getInt("update_check_date", 1);
		// Only the day of the month is stored and compared. A stored 5 with today being the 6th
		// runs the check and stores 6, but the 5th of the next month matches and skips it. The
		// default of 1 also skips a first run that falls on the 1st.
		int today = Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);

		if (preUploadDate != today) {
			// アップデートをチェックします。
			ActivityLifecycleTracker.init();
			ActivityLifecycleTracker.checkForUpdate(this);

			// チェックをした日にちを保存します。
			prefsEditor.putInt("update_check_date", today);
			// 保存
			prefsEditor.commit();
		}

		// ログアウト
		registerReceiver(logoutReceiver, new IntentFilter("com.prilaro.android.starter.logout"));

		// 詳細画面からセットしたデータを受け取ります。
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras containing app_list_name. localName becomes the
		// title and is passed on to AppPositionActivity.
		listName = extras.getString("app_list_name");
		// 日本語名
		localName = extras.getString("app_list_local_name");
		// アイコン
		sortIcon = extras.getByteArray("app_list_sort_icon");
		// センター登録順
		sortNo = extras.getInt("app_list_sort_no");

		// カテゴリ情報を保存
		prefsEditor.putString("last_sort_name", listName);
		// 保存
		prefsEditor.commit();

		// カテゴリがデータベースに登録されているか確認します。
		SortDatabaseHelper tempDbHelper = new SortDatabaseHelper(AppSortActivity.this, "starter.db", AppConfig.defaultLimit);
		// A separate helper instance is used only for this existence check, and it is closed in
		// both branches.
		SQLiteDatabase readableDatabase = tempDbHelper.getReadableDatabase();

		// ソートデータベースのテーブルを取得
		Cursor cursor2 = readableDatabase.query("sorttable", null, "sortname=?", new String[] { listName }, null, null, null);

		// カーソルが取得したデータの数を判定
		int count = cursor2.getCount();
		if (count == 0) {
			// 登録されたアプリセンター情報がない場合は、メインに戻ります。
			cursor2.close();
			readableDatabase.close();
			Toast.makeText(getApplicationContext(), R.string.appsort_alert_none, Toast.LENGTH_LONG).show();
			finish();
		} else {
			// カーソルを閉じ、データベースを閉じる
			cursor2.close();
			readableDatabase.close();

			// カスタムタイトルを有効化
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			// The two flags pick the layout. Both true gives sort, navEnabled alone gives
			// sort_no_navi, showSortNavi alone gives sort_title, and neither gives
			// sort_no_navi_title. onResume repeats this same choice when needsRefresh is set, so
			// the two places must stay in step.
			navEnabled = PrefsHelper.getAppCenterDisp(prefs);
			showSortNavi = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("disp_sort_navi", true);
			if (navEnabled == true) {
				if (showSortNavi == true) {
					setContentView(R.layout.sort);
				} else {
					setContentView(R.layout.sort_no_navi);
				}
			} else {
				if (showSortNavi == true) {
					setContentView(R.layout.sort_title);
				} else {
					setContentView(R.layout.sort_no_navi_title);
				}
			}

			// タイトルのレイアウト呼び出し
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.sub_progress);

			// Titleの設定
			titleView = (TextView) findViewById(R.id.sort_title);
			titleView.setText(localName);

			// GridView設定
			gridView = (GridView) findViewById(R.id.grid);

			// ContextMenuを登録します。
			registerForContextMenu(gridView);
		}
	}

	/**
	 * Ids 1 to 5 must match the cases in onContextItemSelected; each order argument is the id
	 * minus one, so items show in id order.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		menu.add(0, 1, 0, getText(R.string.menu_context_move));
        menu.add(0, 2, 1, getText(R.string.menu_context_quick_move));
		menu.add(0, 3, 2, getText(R.string.menu_uninstall));
        menu.add(0, 4, 3, getText(R.string.menu_context_position_move));
        menu.add(0, 5, 4, getText(R.string.menu_context_position_exchange));

		// ヘッダーを設定
		menu.setHeaderTitle(R.string.menu_context_title);

		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/**
	 * Ids and display order differ: id 5 (layout) is shown fourth and id 4 (preferences) fifth, so
	 * onOptionsItemSelected must switch on ids, not positions.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// 編集に切り替え
		menu.add(0, 1, 0, R.string.menu_editon).setIcon(R.drawable.edit_18);
		menu.add(0, 2, 1, R.string.menu_editoff).setIcon(R.drawable.ok_18);
		menu.add(0, 3, 2, R.string.menu_shortcut).setIcon(R.drawable.shortcut_18);
		menu.add(0, 5, 3, R.string.menu_layout).setIcon(R.drawable.layout_18);
		menu.add(0, 4, 4, R.string.menu_preference).setIcon(R.drawable.preference_18);
		menu.add(0, 6, 5, R.string.menu_backup).setIcon(R.drawable.backup_18);
		menu.add(0, 7, 6, R.string.menu_about).setIcon(R.drawable.about_18);
		menu.add(0, 8, 7, R.string.menu_logout).setIcon(R.drawable.logout);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Releases the receiver registered at the start of onCreate, including when onCreate finished
	 * early.
	 */
	@Override
	protected void onDestroy() {

		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	/**
	 * Edit on and off (ids 1 and 2) and the layout toggle (id 5) save a preference and call
	 * onResume directly to rebuild the grid. The other ids open screens, show the shortcut dialog
	 * or send the logout broadcast.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// メニューを分けて、処理を作成します。
		switch (item.getItemId()) {
		// 編集モードon
		case 1:

			// 環境設定の保存
			PrefsHelper.setEnableEditOnOff(prefsEditor, true);
			// リロードします。
			onResume();

			break;
		// 編集モードoff
		case 2:
			// 環境設定の保存
			PrefsHelper.setEnableEditOnOff(prefsEditor, false);
			// リロードします。
			onResume();

			break;
		case 3:

			AlertDialog.Builder adb = new AlertDialog.Builder(AppSortActivity.this);
			// ダイアログ設定
			// ダイアログのメッセージ
			adb.setMessage(getString(R.string.menu_dialogMsg));
			// ダイアログのタイトル
			adb.setTitle(getString(R.string.menu_dialogTitle));
			// ダイアログボタン
			adb.setPositiveButton(getString(R.string.menu_dialogBtn1), new ShortcutClickListener(this));
			// ダイアログボタン
			adb.setNegativeButton(getString(R.string.menu_dialogBtn2), new AppSortDismissListener(this));
			// ダイアログ作成
			AlertDialog ad = adb.create();
			// ダイアログ表示
			ad.show();

			break;
		case 4:

			Intent intent = new Intent(AppSortActivity.this, MyPreference.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		case 5:

			// アプリ センター画面を開くかどうかの設定を反映します。
			navEnabled = PrefsHelper.getAppCenterDisp(prefs);
			// Inverts the stored app center display flag, so false becomes true and true becomes
			// false. needsRefresh is set because this flag selects the layout, and onResume
			// inflates the layout again only when that flag is set.
			boolean enableAppCenter = false;
			if (navEnabled == false) {
				enableAppCenter = true;
			}

			// 環境設定保存
			PrefsHelper.setAppCenterDisp(prefsEditor, enableAppCenter);
			// リロードします。
			needsRefresh = true;
			onResume();
			break;

		case 6:
			Intent backupIntent = new Intent(this, BackupActivity.class);
			backupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(backupIntent);

			break;

		case 7:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(aboutIntent);
			break;

		case 8:
			// This activity registered logoutReceiver for this same action in onCreate, so it
			// receives its own broadcast too.
			sendBroadcast(new Intent("com.prilaro.android.starter.logout"));
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The tracker is told after super.onPause, mirroring the resumed call made at the end of
	 * onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleTracker.onActivityPaused(this);
	}

	/**
	 * Rebuilds the whole screen on every call, whether it comes from the lifecycle or from the
	 * menu handlers. Preferences are read fresh each time, so changes made on other screens show
	 * up on return.
	 */
	@Override
	protected void onResume() {

		// 環境設定の読み込み
		navEnabled = PrefsHelper.getAppCenterDisp(prefs);
		showSortNavi = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("disp_sort_navi", true);

		// needsRefresh is static, so a value set elsewhere is seen here. After inflating the
		// layout again, the grid must be looked up and registered for the context menu anew
		// because the old view is gone. The flag is then cleared so later calls keep the layout.
		if (needsRefresh) {

			if (navEnabled == true) {
				if (showSortNavi == true) {
					setContentView(R.layout.sort);
				} else {
					setContentView(R.layout.sort_no_navi);
				}
			} else {
				if (showSortNavi == true) {
					setContentView(R.layout.sort_title);
				} else {
					setContentView(R.layout.sort_no_navi_title);
				}
			}

			// GridView設定
			gridView = (GridView) findViewById(R.id.grid);
			registerForContextMenu(gridView);

			needsRefresh = false;
		}

		ArrayList dbList = new ArrayList();

		// 上から表示 or 下から表示
		boolean stackMethod = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("app_stack_method", false);
		// app_stack_method set to true fills the grid from the top; the default, false, stacks it
		// from the bottom.
		if (stackMethod == true) {
			gridView.setStackFromBottom(false);
		} else {
			gridView.setStackFromBottom(true);
		}

		// 追加時にアイテムを除去
		appItems.clear();
		dbList.clear();

		// 環境設定の読み込み
		editAtFirst = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("edit_at_first", true);

		// 先頭に管理画面の設定を作成
		if (PrefsHelper.getEnableEditOnOff(prefs) == true && editAtFirst == true) {
			Map map = new HashMap();
			map.put("grid_item_image", R.drawable.center_edit);
			map.put("grid_item_text", getString(R.string.gridItemEditName));
			map.put("app_pkg_name", "com.prilaro.android.starter.activity");
			appItems.add(map);
		}

		// アプリ一覧を読み込みます。
		dbHelper = new SortDatabaseHelper(AppSortActivity.this, "starter.db", AppConfig.defaultLimit);
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		// データベースのテーブルを取得
		Cursor cursor2 = readableDatabase.query("appsort3", null, "enable=? and sortname=?", new String[] { "true", listName }, null, null, null);

		// カーソルからデータをデータを取得
		while (cursor2.moveToNext()) {

			Map map = new HashMap();

			// カラム番号を取得します。
			int pkgNameColumnIndex = cursor2.getColumnIndex("pkgname");
			int componentColumnIndex = cursor2.getColumnIndex("componentname");
			int appNameColumnIndex = cursor2.getColumnIndex("appname");
			int appIconColumnIndex = cursor2.getColumnIndex("appicon");
			int numberColumnIndex = cursor2.getColumnIndex("number");

			int id;
			int colIndex;
			// カーソルからIDを取得
			colIndex = cursor2.getColumnIndex("id");
			id = cursor2.getInt(colIndex);

			// 取得します。
			String pkgName = cursor2.getString(pkgNameColumnIndex);
			String className = cursor2.getString(componentColumnIndex);
			String appName = cursor2.getString(appNameColumnIndex);
			int appNumber = cursor2.getInt(numberColumnIndex);

			// 写真を取得します。
			byte[] f1 = cursor2.getBlob(appIconColumnIndex);
			// byte[]型からBitmap型に変換します。
			Bitmap bm1 = BitmapFactory.decodeByteArray(f1, 0, f1.length);

			// アプリを登録を追加
			map.put("app_db_id", id);
			map.put("app_pkg_name", pkgName);
			map.put("app_component_name", className);
			map.put("grid_item_image", bm1);
			map.put("grid_item_text", appName);
			// The number column, stored under this key, is what the context menu passes to
			// AppPositionActivity as the position.
			map.put("gird_item_number", appNumber);
			dbList.add(map);
		}
		// カーソルを閉じます。
		cursor2.close();

		// The field sortMethod is refreshed from app_sort_method (default true) just before the
		// comparator is built with this activity. It is later overwritten by sort_sort_method for
		// the gallery.
		sortMethod = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("app_sort_method", true);
		// 並び替え
		Collections.sort(dbList, new GridItemNumberComparator(this));
		// Only the database rows are sorted. A leading edit tile stays first because addAll
		// appends after it.
		appItems.addAll(dbList);

		// 末尾に管理画面の設定を作成
		if (PrefsHelper.getEnableEditOnOff(prefs) == true && editAtFirst == false) {
			Map map = new HashMap();
			map.put("grid_item_image", R.drawable.center_edit);
			map.put("grid_item_text", getString(R.string.gridItemEditName));
			map.put("app_pkg_name", "com.prilaro.android.starter.activity");
			appItems.add(map);
		}

		// メニュー一覧の読み込み
		adapter = new SimpleAdapter(AppSortActivity.this, appItems, R.layout.app_grid_item, new String[] { "grid_item_image", "grid_item_text", },
				new int[] { R.id.grid_item_image, R.id.grid_item_text });

		// byte[]型からBitmap型に変換処理
		adapter.setViewBinder(new SortIconViewBinder(this));

		// 画面にセットします。
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SortItemClickListener(this));

		// ソートナビを表示する場合
		if (showSortNavi == true) {
			// ソート一覧ギャラリーの読み込み
			sortItems.clear();

			// ソートデータベースのテーブルを取得
			Cursor sortCursor = readableDatabase.query("sorttable", null, null, null, null, null, null);

			// Every sorttable row becomes a gallery entry under gallery_ keys, holding the sort
			// name, display name, number, decoded icon and raw icon bytes.
			while (sortCursor.moveToNext()) {
				HashMap dialog_map = new HashMap();
				// カラム番号を取得します。
				int sortNameColumnIndex = sortCursor.getColumnIndex("sortname");
				int sortDispColumnIndex = sortCursor.getColumnIndex("dispname");
				int dialogSortNumberColumnIndex = sortCursor.getColumnIndex("number");
				int IconColumnIndex = sortCursor.getColumnIndex("sorticon");

				String sortName = sortCursor.getString(sortNameColumnIndex);
				String DispName = sortCursor.getString(sortDispColumnIndex);
				int DbNumber = sortCursor.getInt(dialogSortNumberColumnIndex);

				// 写真を取得します。
				byte[] getBytes = sortCursor.getBlob(IconColumnIndex);
				// byte[]型からBitmap型に変換します。
				Bitmap sortIcon = BitmapFactory.decodeByteArray(getBytes, 0, getBytes.length);

				dialog_map.put("gallery_item_sort", sortName);
				dialog_map.put("gallery_item_text", DispName);
				dialog_map.put("gallery_item_number", DbNumber);
				dialog_map.put("gallery_item_image", sortIcon);
				dialog_map.put("gallery_item_image_byte", getBytes);
				sortItems.add(dialog_map);
			}

			// 登録ダイヤログ用
			sortCursor.close();

			// 並び順の設定
			sortMethod = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("sort_sort_method", true);
			// The gallery is sorted after sortMethod was just set from sort_sort_method, the same
			// preference the quick-move dialog uses.
			Collections.sort(sortItems, new GallerySortComparator(this));

			// 表示するリストの番号を今のカテゴリ情報を元にして選択する
			int i;
			// Finds the index of the current list. If listName is absent, the loop ends with i
			// equal to the list size.
			for (i = 0; i < sortItems.size(); i++) {
				String sort_title = (String) ((HashMap) sortItems.get(i)).get("gallery_item_sort");
				if (listName.equals(sort_title)) {
					break;
				}
			}

			// ギャラリー取得
			final Gallery spinner = (Gallery) findViewById(R.id.sort);
			// アダプタをセット
			spinner.setAdapter(new InfiniteGalleryAdapter(this));
			spinner.setOnItemClickListener(new GalleryItemClickListener(this));
			// The selection is offset by 300 whole copies of the list. For example, with 4 lists
			// and the current one at index 2, the position is 2 + 4 × 300 = 1202, and 1202 modulo
			// 4 is 2. A missing list gives 4 × 301 = 1204, which is 0 modulo 4.
			spinner.setSelection(i + sortItems.size() * 300);

		}

		// データベースを閉じます。
		readableDatabase.close();

		// super.onResume runs only after the grid and gallery are built, and the tracker is told
		// afterwards.
		super.onResume();
		ActivityLifecycleTracker.onActivityResumed(this);
	}

}
