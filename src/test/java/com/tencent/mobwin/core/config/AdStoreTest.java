/*
 * Tests the on-device ad stores against Robolectric's application context: AdRecord persistence,
 * the per-ad view and click counters in AdStatsStore, and the built-in welcome ad from
 * AdInfoHolder. Each test drives a store through its static methods and reads back what it wrote,
 * so later calls see the results of earlier ones.
 */
package com.tencent.mobwin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MobWin.ADClickAccInfo;
import MobWin.ADViewAccInfo;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void adRecordSavesAndLoadsButNotWithAdIdZero() {
		AdRecord record = new AdRecord();
		record.adId = 42;
		record.adLast = 1500;
		record.sessionId = "s1";
		AdRecord.save(context, record);
		// A second record keeps the default adId of zero and is saved after the first. The load
		// below must still return the first record, which shows that a record with a zero id is
		// not written.
		AdRecord empty = new AdRecord();
		empty.sessionId = "s2";
		AdRecord.save(context, empty);

		AdRecord loaded = AdRecord.load(context);
		assertEquals(42, loaded.adId);
		assertEquals(1500, loaded.adLast);
		assertEquals("s1", loaded.sessionId);
	}

	@Test
	public void viewsAndClicksAreCountedPerAdAndListed() {
		// Activation starts unset on a fresh context and is a separate flag from the counters.
		assertFalse(AdStatsStore.isActivated(context));
		AdStatsStore.activate(context);
		assertTrue(AdStatsStore.isActivated(context));

		AdStatsStore.recordView(context, "7");
		AdStatsStore.recordView(context, "7");
		AdStatsStore.recordView(context, "8");
		AdStatsStore.recordClick(context, "8");
		assertEquals(2, AdStatsStore.getViewCount(context, "7"));
		assertEquals(0, AdStatsStore.getClickCount(context, "7"));
		assertEquals(1, AdStatsStore.getClickCount(context, "8"));

		// There is one entry per distinct ad id, so ads 7 and 8 give two entries, and each string
		// key comes back as a numeric ad_id.
		ArrayList views = AdStatsStore.getViewAccInfos(context);
		assertEquals(2, views.size());
		for (Object info : views) {
			ADViewAccInfo view = (ADViewAccInfo) info;
			assertEquals(view.ad_id == 7 ? 2 : 1, view.view_count);
		}
		// Only ad 8 was clicked, so the click list holds that single entry.
		ADClickAccInfo click = (ADClickAccInfo) AdStatsStore.getClickAccInfos(context).get(0);
		assertEquals(8, click.ad_id);
		assertEquals(1, click.click_count);
	}

	@Test
	public void countsFromAnotherDayRestart() {
		// Both stores are seeded with a stale save date and a count of 5 for ad 7. Recording a
		// view on the current day discards the old counts, so the view count is 1 rather than 6
		// and the click list is empty.
		for (String prefs : Arrays.asList("tencent.ad.view", "tencent.ad.click")) {
			context.getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
					.putString("save_date", "2000-01-01").putInt("7", 5).commit();
		}
		AdStatsStore.recordView(context, "7");
		assertEquals(1, AdStatsStore.getViewCount(context, "7"));
		assertTrue(AdStatsStore.getClickAccInfos(context).isEmpty());
	}

	@Test
	public void welcomeAdHasTwoTextLinesAndNoImages() {
		AdInfoHolder welcome = AdInfoHolder.createWelcomeAd();
		assertEquals(2, welcome.adInfo.textLines.size());
		assertEquals("MobWIN聚赢广告平台欢迎您", welcome.adInfo.textLines.get(0));
		assertNull(welcome.imageBitmap);
		assertFalse(welcome.isReady);
	}
}
