/*
 * Tests how RequestInfoBuilder and DeviceProbe assemble the app, user and location data for ad
 * requests, and how the stored safe level narrows that data. The safeLevel helper saves only
 * system settings through SdkSettings, and the same builder gives different results after each
 * save, so one builder is reused across levels within a test. The last test drives DeviceProbe's
 * static location fields through a shadowed LocationManager.
 */
package com.tencent.mobwin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MobWin.UserInfo;
import MobWin.UserLocation;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class RequestInfoBuilderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Null app settings are passed, so only the system settings change, and with them the static
	 * safe level.
	 */
	private void safeLevel(int level) {
		new SdkSettings().saveSettings(context, null, SdkSettingsTest.sys(level));
	}

	@Test
	public void appInfoCarriesPackageVersionAndNormalMode() {
		RequestInfoBuilder builder = new RequestInfoBuilder(context);
		assertEquals("com.callano.xsehlzn", builder.buildAppInfo(context).app_name);
		assertEquals("1.0", builder.buildAppInfo(context).app_version);
		assertEquals(1, builder.buildAppInfo(context).app_mode);
	}

	@Test
	public void userInfoShrinksWithEachSafeLevel() {
		RequestInfoBuilder builder = new RequestInfoBuilder(context);
		safeLevel(0);
		UserInfo full = builder.buildUserInfo(context);
		assertEquals(Build.BRAND, full.brand);
		assertEquals("Android " + Build.VERSION.RELEASE, full.os);
		assertNotNull(full.imsi);
		assertEquals(Build.SUPPORTED_ABIS[0], full.CPU_ABI);
		assertEquals(context.getResources().getDisplayMetrics().widthPixels, full.screen_x);
		assertNotNull(full.ip);

		// Level 1 drops the IMSI and CPU ABI but keeps the IP address.
		safeLevel(1);
		UserInfo level1 = builder.buildUserInfo(context);
		assertNull(level1.imsi);
		assertNull(level1.CPU_ABI);
		assertNotNull(level1.ip);

		// Level 2 also drops the IP address and network type while the device model is still sent.
		// Level 3 drops the brand as well.
		safeLevel(2);
		UserInfo level2 = builder.buildUserInfo(context);
		assertEquals(Build.MODEL, level2.model);
		assertNull(level2.ip);
		assertNull(level2.net_type);

		safeLevel(3);
		assertNull(builder.buildUserInfo(context).brand);
	}

	@Test
	public void locationIsSentAtSafeLevelZeroOnly() {
		RequestInfoBuilder builder = new RequestInfoBuilder(context);
		safeLevel(0);
		UserLocation location = builder.buildUserLocation(context);
		assertNotNull(location.gps);
		// In this environment the cell id comes back as -1 while the GPS part is filled.
		assertEquals(-1, location.cell.iCellId);
		safeLevel(1);
		// Any level above zero leaves location out entirely, returning null rather than an empty
		// object.
		assertNull(builder.buildUserLocation(context));
	}

	@Test
	public void loadLocationTakesTheLastFixAndTheListenerRecordsOneMore() {
		// The permission grant, the enabled GPS provider and the last known fix set up the
		// conditions under which loadLocation reads a position and registers for updates.
		shadowOf(RuntimeEnvironment.getApplication())
				.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadow = shadowOf(lm);
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location last = new Location(LocationManager.GPS_PROVIDER);
		last.setLatitude(39.9);
		last.setLongitude(116.4);
		shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
		// Clearing the static manager stops loadLocation from reusing one left behind by another
		// test.
		DeviceProbe.locationManager = null;

		DeviceProbe.loadLocation(context);
		// Coordinates are stored as degrees times one million, so 39.9 becomes 39900000.
		assertEquals(39900000, DeviceProbe.gpsLat);
		assertEquals(1, shadow.getLocationUpdateListeners().size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		fix.setAltitude(4);
		shadow.simulateLocation(fix);
		// The simulated fix is delivered through the main looper, so the looper must be idled
		// before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(121500000, DeviceProbe.longitude);
		assertEquals(31200000, DeviceProbe.latitude);
		// Altitude is stored unscaled, so 4 stays 4, unlike latitude 31.2, which is stored as
		// 31200000.
		assertEquals(4, DeviceProbe.altitude);
		// After one fix the listener unregisters and clears the static manager.
		assertNull(DeviceProbe.locationManager);
		assertTrue(shadow.getLocationUpdateListeners().isEmpty());
	}
}
