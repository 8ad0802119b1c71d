/*
 * Writes info-level log lines only while enabled is true; a null, empty or whitespace-only tag
 * falls back to DEBUG, so log(" ", "x") logs under DEBUG.
 */
package com.jalrolix.brandname.util;

import android.util.Log;

public final class Logger {

	private static String tag = "DEBUG";
	private static boolean enabled = false;

	public static void log(String tag, String msg) {
		if (!enabled) {
			return;
		}
		if (isBlank(tag)) {
			tag = Logger.tag;
		}
		Log.i(tag, msg);
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	private static boolean isBlank(String value) {
		if (isEmpty(value)) {
			return true;
		}
		value = value.trim();
		return isEmpty(value);
	}
}
