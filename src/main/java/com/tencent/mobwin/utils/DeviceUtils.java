/*
 * Parses text to numbers with a caller-chosen fallback, and reads the display's pixel size and
 * density from the context's resources.
 */
package com.tencent.mobwin.utils;

import android.content.Context;

/** Number parsing with a fallback, and the display's size. */
public class DeviceUtils {
	/**
	 * Null, empty, non-numeric or out-of-range text throws NumberFormatException and yields
	 * defaultValue: 42 parses, 4.2 gives the default.
	 */
	public static int parseInt(String text, int defaultValue) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long parseLong(String text, long defaultValue) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Text past the short range, such as 40000, also gives the default rather than wrapping.
	 */
	public static short parseShort(String text, short defaultValue) {
		try {
			return Short.parseShort(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}
