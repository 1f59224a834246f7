package com.prilaro.android.starter.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * What a device gives the app: mounted external storage, the app's data folder at
 * /data/data/&lt;package&gt; (where BackupActivity and SortDatabaseHelper look for it), and other
 * installed apps with a launcher entry.
 */
public final class Host {

	private static final int ICON = 0x7f0a0001;

	private Host() {
	}

	public static void prepare() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Path link = Paths.get("/data/data", app.getPackageName());
		Files.createDirectories(link.getParent());
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, Paths.get(app.getApplicationInfo().dataDir));
	}

	/**
	 * Installs an app whose launcher entry is "&lt;pkg&gt;.Main", with the given label and a
	 * 16x16 bitmap icon.
	 */
	public static ComponentName installApp(String pkg, String label) {
		Application app = RuntimeEnvironment.getApplication();
		Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		return installApp(pkg, label, new BitmapDrawable(app.getResources(), icon));
	}

	/** The same with a 16x16 icon that is no bitmap, as adaptive and vector icons are. */
	public static ComponentName installAppWithShapeIcon(String pkg, String label) {
		GradientDrawable icon = new GradientDrawable();
		icon.setSize(16, 16);
		return installApp(pkg, label, icon);
	}

	private static ComponentName installApp(String pkg, String label, Drawable icon) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ApplicationInfo appInfo = new ApplicationInfo();
		appInfo.packageName = pkg;
		appInfo.nonLocalizedLabel = label;
		ActivityInfo main = new ActivityInfo();
		main.packageName = pkg;
		main.name = pkg + ".Main";
		main.nonLocalizedLabel = label;
		main.icon = ICON;
		main.exported = true;
		main.applicationInfo = appInfo;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "2.1";
		info.applicationInfo = appInfo;
		pm.installPackage(info);
		pm.addOrUpdateActivity(main);
		ComponentName component = new ComponentName(pkg, main.name);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(component, filter);
		pm.addDrawableResolution(pkg, ICON, icon);
		return component;
	}

	/** The app's own database, as its screens open it. */
	public static SQLiteDatabase database() {
		return SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("starter.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** The first column of each row the query returns, as text. */
	public static List<String> column(String sql, String... args) {
		List<String> values = new ArrayList<>();
		try (SQLiteDatabase db = database(); Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(0));
			}
		}
		return values;
	}
}
