package com.prilaro.android.starter.host;

import android.app.Application;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * What a device gives the app before it starts: mounted external storage, and the app's data
 * folder at /data/data/&lt;package&gt;, where BackupActivity and SortDatabaseHelper look for it.
 */
public final class Host {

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
}
