/*
 * Reads device identifiers, build details, network interfaces, connectivity and location from
 * Android and hands them back as maps, strings or static fields. Platform calls that may fail go
 * through read, which turns any exception into null, so a missing permission or service leaves a
 * gap instead of a crash. loadNetwork and loadLocation write shared static fields instead of
 * returning values, so callers must run them before reading netType, ipAddress or the gps fields.
 */
package com.tencent.mobwin.core.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.mobwin.core.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/*
 * 读取设备、网络和位置信息。Android 不给出的值（无权限、无此硬件）为 null 或 "-"。
 */
class DeviceProbe {
	/** The fix that LocationUpdateListener records, in millionths of a degree; altitude in metres. */
	static int longitude, latitude, altitude;
	/** Set while a LocationUpdateListener is registered on it; the listener clears it. */
	static LocationManager locationManager;
	/** The last known fix at loadLocation, in millionths of a degree; gpsAlt in metres. */
	static int gpsLat, gpsLon, gpsAlt;
	static String netType = "-";
	static String ipAddress = "-";

	private interface Reading {
		Object read() throws Exception;
	}

	/** What the reading gives as text, or null where Android withholds it. */
	private static String read(Reading reading) {
		try {
			Object value = reading.read();
			// String.valueOf turns Boolean and Integer readings, such as a feature check or a cell
			// id, into text like true or 12345.
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			// Any exception, such as a SecurityException for a missing permission, a
			// ClassCastException from a non-GSM cell location or a NullPointerException from an
			// absent service, is logged at debug level and reported as null.
			Logger.d("DEVICE", "unreadable: " + e);
			return null;
		}
	}

	/**
	 * Gives true or false from hasSystemFeature, and '-' only when the check itself throws.
	 */
	private static String feature(Context context, String name) {
		String support = read(() -> context.getPackageManager().hasSystemFeature(name));
		return support == null ? "-" : support;
	}

	static Map getCommonParams(Context context) {
		// tm or wm is null where the service is missing; each lambda that uses it then throws, and
		// read turns that into null.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		Map params = new HashMap();
		params.put("imei", read(() -> tm.getDeviceId()));
		params.put("meid", read(() -> tm.getMeid()));
		params.put("imsi", read(() -> tm.getSubscriberId()));
		params.put("tel", read(() -> tm.getLine1Number()));
		params.put("mac", read(() -> wm.getConnectionInfo().getMacAddress()));
		params.put("lang", Locale.getDefault().getLanguage());
		params.put("cid", read(() -> ((GsmCellLocation) tm.getCellLocation()).getCid()));
		params.put("lac", read(() -> ((GsmCellLocation) tm.getCellLocation()).getLac()));
		// The first three characters become mcc and the rest mnc, e.g. 31026 gives 310 and 26; a
		// string of three characters or fewer leaves both keys absent rather than null.
		String operator = read(() -> tm.getNetworkOperator());
		if (operator != null && operator.length() > 3) {
			params.put("mcc", operator.substring(0, 3));
			params.put("mnc", operator.substring(3));
		}
		params.put("tel_support", feature(context, PackageManager.FEATURE_TELEPHONY));
		params.put("wifi_support", feature(context, PackageManager.FEATURE_WIFI));
		params.put("lwp_support", feature(context, PackageManager.FEATURE_LIVE_WALLPAPER));
		return params;
	}

	static Map getDeviceParams(Context context) {
		Map params = new HashMap();
		params.put("brand", Build.BRAND);
		params.put("manufacturer", Build.MANUFACTURER);
		params.put("model", Build.MODEL);
		params.put("release", Build.VERSION.RELEASE);
		params.put("android_id", read(() -> Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID)));
		params.put("cpu_abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null);
		params.put("device", Build.DEVICE);
		params.put("serial_number", Build.SERIAL);
		return params;
	}

	/** Each network interface's name with its MAC address as aa:bb:cc:dd:ee:ff. */
	static Map getMacs() {
		Map macs = new HashMap();
		try {
			// Each byte becomes two lowercase hex digits even when negative, so bytes 0x0A and
			// 0xFF give 0a:ff; interfaces without a hardware address are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = ni.getHardwareAddress();
				if (address != null && address.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : address) {
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
					}
					macs.put(ni.getName(), sb.toString());
				}
			}
		} catch (Exception e) {
			// A failure mid-scan, including a null interface list, ends the loop and returns the
			// names collected so far.
			Logger.d("DEVICE", "no interfaces: " + e);
		}
		return macs;
	}

	/**
	 * Returns the first non-loopback address in interface order, which may be IPv6 or link-local;
	 * '-' when none exists or listing fails.
	 */
	static String getLocalIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.d("DEVICE", "no interfaces: " + e);
		}
		return "-";
	}

	static String getAppSignature(Context context) {
		return read(() -> context.getPackageManager().getPackageInfo(context.getPackageName(),
				PackageManager.GET_SIGNATURES).signatures[0].toCharsString());
	}

	static String getAppVersion(Context context) {
		return read(() -> context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
				.versionName);
	}

	/** Sets netType to the active network's type and ipAddress to the Wi-Fi address. */
	static void loadNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		netType = info == null ? "-" : info.getTypeName();
		ipAddress = "-";
		// ipAddress is reset to '-' first, so leaving Wi-Fi does not keep the old address.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			String ip = read(() -> {
				int a = ((WifiManager) context.getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
				return a == 0 ? null : (a & 0xFF) + "." + (a >> 8 & 0xFF) + "." + (a >> 16 & 0xFF)
						+ "." + (a >> 24 & 0xFF);
			});
			ipAddress = ip == null ? "-" : ip;
		}
	}

	/**
	 * Takes the last known fix into gpsLat, gpsLon and gpsAlt, and registers a
	 * LocationUpdateListener for the next one unless one is waiting already.
	 */
	static void loadLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			String provider = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
					? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
			Location last = lm.getLastKnownLocation(provider);
			if (last != null) {
				// Degrees are scaled by 1E6 and truncated toward zero, e.g. 39.9042 becomes
				// 39904200; with no last fix the earlier values stay.
				gpsLat = (int) (last.getLatitude() * 1E6);
				gpsLon = (int) (last.getLongitude() * 1E6);
				gpsAlt = (int) last.getAltitude();
			}
			// A second call before the listener clears locationManager registers nothing and only
			// refreshes the last known fix.
			if (locationManager == null) {
				lm.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener(),
						Looper.getMainLooper());
				locationManager = lm;
			}
		} catch (Exception e) {
			Logger.d("DEVICE", "no location: " + e);
		}
	}
}
