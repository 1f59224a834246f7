package com.prilaro.android.starter.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a file as lower-case hex text.
 */
public final class Md5Util {

	private Md5Util() {
	}

	/**
	 * @return the 32-character digest, or an empty string when the file can't be read
	 */
	public static String getFileMd5(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			return "";
		}
	}
}
