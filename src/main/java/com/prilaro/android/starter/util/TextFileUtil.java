package com.prilaro.android.starter.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a whole file as UTF-8 text, exactly as FileWriteUtil wrote it.
 */
public final class TextFileUtil {

	private TextFileUtil() {
	}

	/**
	 * @return the file's text, or an empty string when it can't be read
	 */
	public static String readTextFile(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}
}
