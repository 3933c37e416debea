/*
 * Adds up the byte lengths of every file under a path and prints the total in B, KB, MB or GB, in
 * steps of 1024.
 */
package com.quademex.util;

import java.io.File;
import java.util.Locale;

/**
 * File helpers for the cache size shown on the more screen.
 */
public class FileUtils {

	/** The total size of the files under the path, such as "512B", "3.20KB" or "1.05MB". */
	public static String getDirectorySize(String path) {
		long size = sizeOf(new File(path));
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For 3277 bytes, 3277 / 1024.0 is 3.2002, which prints as "3.20KB"; Locale.US keeps
			// the decimal mark a dot.
			return String.format(Locale.US, "%.2fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
	}

	/**
	 * A plain file, or a path that does not exist, counts by length(); a directory whose listing
	 * fails counts as 0.
	 */
	private static long sizeOf(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
