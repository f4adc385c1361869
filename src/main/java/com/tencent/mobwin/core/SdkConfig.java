/*
 * Exposes fixed SDK build values through static getters, each returning a private static final
 * field unchanged.
 */
package com.tencent.mobwin.core;

/** The SDK's own build settings, fixed at compile time. */
public class SdkConfig {
	private static final String APP_KEY = "";
	private static final String RELEASE_CHANNEL = "";
	private static final int INTEGRATE_ID = 0;
	private static final String SDK_VERSION = "1.0";
	private static final boolean DEBUG_MODE = false;
	private static final byte[] LBS_KEY_DATA = new byte[0];

	public static String getAppKey() { return APP_KEY; }
	public static String getReleaseChannel() { return RELEASE_CHANNEL; }
	public static int getIntegrateId() { return INTEGRATE_ID; }
	public static String getSdkVersion() { return SDK_VERSION; }
	public static boolean isDebugMode() { return DEBUG_MODE; }
	/**
	 * Every caller receives the same array instance, so writing into it would change what all
	 * later callers see.
	 */
	public static byte[] getLbsKeyData() { return LBS_KEY_DATA; }
}
