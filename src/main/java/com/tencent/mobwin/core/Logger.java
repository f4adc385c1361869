package com.tencent.mobwin.core;

import android.util.Log;

/** The SDK's log: debug detail and plain messages, both to android.util.Log. */
public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
