package com.prilaro.android.starter.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes text to a file as UTF-8, replacing what it held.
 */
public final class FileWriteUtil {

	private FileWriteUtil() {
	}

	/**
	 * @return true when the text was written
	 */
	public static boolean writeString(String text, String path) {
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
