package com.ixvazo.reader.common;

import java.io.File;
import java.util.Locale;

public class Util {

	/**
	 * The size of the file at filePath for reading, e.g. "1.23 MB"; a missing file gives "0 B".
	 */
	public static String GetFileSizeString(String filePath) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double size = new File(filePath).length();
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return unit == 0 ? (long) size + " B" : String.format(Locale.US, "%.2f %s", size, units[unit]);
	}
}
