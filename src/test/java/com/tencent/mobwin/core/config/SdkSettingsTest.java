/*
 * Tests SdkSettings, which saves the app and system settings objects and returns them with
 * validation applied. The app and sys helpers build valid settings whose values the tests expect
 * back after a save, after a reload into a new instance, or through static getters such as the
 * safe level, banner URL and URL parameter type. Those statics outlive a single instance, so each
 * test first resets the safe level.
 */
package com.tencent.mobwin.core.config;

import static org.junit.Assert.assertEquals;

import MobWin.AppColorsSetting;
import MobWin.AppModeSetting;
import MobWin.AppRefreshSetting;
import MobWin.AppSettings;
import MobWin.SysSettings;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test, so a level saved earlier, such as by sys(2), cannot change what the
	 * next test sees.
	 */
	@Before
	public void resetSharedSafeLevel() {
		// The safe level is static, shared by every instance across tests.
		ReflectionHelpers.setStaticField(SdkSettings.class, "safeLevel", 0);
	}

	private static AppSettings app(int refreshInterval) {
		AppSettings app = new AppSettings();
		app.isValid = true;
		app.timeStamp = 5;
		app.playStatusOption = 3;
		app.refreshSetting = new AppRefreshSetting();
		app.refreshSetting.refreshInterval = refreshInterval;
		app.modeSetting = new AppModeSetting();
		app.modeSetting.appMode = 2;
		app.colorsSetting = new AppColorsSetting();
		app.colorsSetting.titleColor = "FF0000";
		// This colour string cannot be parsed, and it is expected to fall back to
		// DefaultValues.wordsColor after loading.
		app.colorsSetting.wordsColor = "not a colour";
		app.colorsSetting.bannerBgColor = "336699";
		// This value is expected back as 127, which is half of 255 rounded down.
		app.colorsSetting.bannerBgOpacity = "50";
		return app;
	}

	/**
	 * Package-private so that RequestInfoBuilderTest can set the safe level through it.
	 */
	static SysSettings sys(int safeLevel) {
		SysSettings sys = new SysSettings();
		sys.isValid = true;
		sys.timeStamp = 9;
		sys.safeLevel = safeLevel;
		sys.maxAdViews = 3;
		sys.minDisplayRatio = 0.5f;
		sys.fileKeepDays = 7;
		sys.urlParaType = 2;
		// Six icon URLs keyed 0 to 5 let getIconUrl be checked by index.
		HashMap icons = new HashMap();
		for (int i = 0; i < 6; i++) {
			icons.put(i, "icon" + i);
		}
		sys.iconUrls = icons;
		HashMap resources = new HashMap();
		resources.put(SdkSettings.BANNER_KEY, "banner");
		sys.resourceUrls = resources;
		return sys;
	}

	@Test
	public void savedSettingsLoadIntoANewInstance() {
		new SdkSettings().saveSettings(context, app(60), sys(0));
		SdkSettings loaded = new SdkSettings();
		loaded.loadSettings(context);
		assertEquals(5, loaded.getAppTimeStamp());
		assertEquals(9, loaded.getSysTimeStamp());
		assertEquals(3, loaded.getPlayStatusOption());
		assertEquals(60, loaded.getRefreshSetting().refreshInterval);
		assertEquals(2, loaded.getModeSetting().appMode);
		// Six-digit hex colours gain a full alpha byte, so FF0000 loads as 0xFFFF0000.
		assertEquals(0xFFFF0000, loaded.getTitleColor());
		assertEquals(0xFF336699, loaded.getBannerBgColor());
		assertEquals(DefaultValues.wordsColor, loaded.getWordsColor());
		assertEquals(127, loaded.getBannerBgOpacity());
		assertEquals(3, loaded.getMaxAdViews());
		assertEquals(0.5f, loaded.getMinDisplayRatio(), 0f);
		// Keep days become milliseconds: 7 times 86,400,000 is 604,800,000.
		assertEquals(7 * 86400000L, loaded.getFileDeletePeriod());
		assertEquals(0, SdkSettings.getSafeLevel());
		assertEquals("icon3", loaded.getIconUrl(3));
		assertEquals("banner", SdkSettings.getBannerResUrl());
		assertEquals(2, SdkSettings.getUrlParaType());
	}

	@Test
	public void refreshIntervalIsClampedTo20To180ButZeroStays() {
		SdkSettings settings = new SdkSettings();
		// Null system settings change only the app part. Out-of-range intervals are pulled to the
		// nearest bound, 10 to 20 and 200 to 180, while 0 is kept as is.
		settings.saveSettings(context, app(10), null);
		assertEquals(20, settings.getRefreshSetting().refreshInterval);
		settings.saveSettings(context, app(200), null);
		assertEquals(180, settings.getRefreshSetting().refreshInterval);
		settings.saveSettings(context, app(0), null);
		assertEquals(0, settings.getRefreshSetting().refreshInterval);
	}

	@Test
	public void safeLevelChangeOrNewSdkVersionResetsSysTimeStamp() {
		SdkSettings settings = new SdkSettings();
		settings.saveSettings(context, null, sys(0));
		assertEquals(9, settings.getSysTimeStamp());
		// Moving the safe level from 0 to 2 sets the stored system timestamp to zero.
		settings.saveSettings(context, null, sys(2));
		assertEquals(0, settings.getSysTimeStamp());

		// The level is already 2 here, so the reset seen after the reload comes from the
		// sdkVersion value overwritten in the mobwin preferences.
		settings.saveSettings(context, null, sys(2));
		context.getSharedPreferences("mobwin", Context.MODE_PRIVATE).edit()
				.putString("sdkVersion", "older").commit();
		SdkSettings loaded = new SdkSettings();
		loaded.loadSettings(context);
		assertEquals(0, loaded.getSysTimeStamp());
	}
}
