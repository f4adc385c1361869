/*
 * Keeps per-ad daily view and click counts in two private SharedPreferences files, and a one-time
 * activation flag in a third. Each counter file holds a save_date string plus one int entry per ad
 * id. The record and AccInfos methods clear a file when its save_date differs from today, so the
 * counts they see cover only the current calendar day. The AccInfos methods turn the remaining
 * entries into lists of ADViewAccInfo or ADClickAccInfo objects.
 */
package com.tencent.mobwin.core.config;

import MobWin.ADClickAccInfo;
import MobWin.ADViewAccInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 用于保存激活和广告点击、浏览数据
 */
public class AdStatsStore {
	// 广告计数键前缀
	private static final String countKeyPrefix = "AdCount:";

	// 激活的SharedPreferences
	private static final String activationPrefsName = "tencent.ad.activation";

	// 广告浏览次数的SharedPreferences
	private static final String viewPrefsName = "tencent.ad.view";

	// 广告点击次数的SharedPreferences
	private static final String clickPrefsName = "tencent.ad.click";

	/**
	 * 保存日期的键
	 */
	private static final String saveDateKey = "save_date";

	/**
	 * 激活的布尔值键
	 */
	private static final String activationKey = "activation";

	/**
	 * 记录激活
	 */
	public static void activate(Context context) {
		// Sets the flag to true; nothing in this class sets it back, so isActivated returns true
		// from then on.
		SharedPreferences activationPrefs = context.getSharedPreferences(
				activationPrefsName, Context.MODE_PRIVATE);
		Editor et = activationPrefs.edit();
		et.putBoolean(activationKey, true);
		et.commit();
	}

	/**
	 * 广告浏览记录保存
	 */
	public static void recordView(Context context, String adid) {
		// 得到今天的日期，以便进行比较如果不是同一天，则清空数据
		String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SharedPreferences sp = context.getSharedPreferences(viewPrefsName,
				Context.MODE_PRIVATE);
		Editor et = sp.edit();
		// 当前保存的日期，对应存数据的日期
		String saveDate = sp.getString(saveDateKey, "");
		// 如果日期不等于今天的日期，则清空数据
		if (!saveDate.equals(todayStr)) {
			// 清空数据
			et.clear();
			// Committing the clear before reading makes the getInt below see the emptied file, so
			// a count from an earlier day restarts at zero instead of carrying over.
			et.commit();
		}
		// 取保存的对应广告的值
		int currCount = sp.getInt(adid, 0);
		// 记录日期和计数
		et.putString(saveDateKey, todayStr);
		// Example: a saved count of 3 for ad "12" dated today becomes 4; if save_date was
		// yesterday, the file was cleared and 1 is stored. save_date is rewritten on every call.
		et.putInt(adid, currCount + 1);
		et.commit();
	}

	/**
	 * 得到某个广告当天浏览的次数
	 */
	public static int getViewCount(Context context, String adid) {
		SharedPreferences sp = context.getSharedPreferences(viewPrefsName,
				Context.MODE_PRIVATE);
		// Reads without the date check, so a count saved on an earlier day is returned until
		// recordView or getViewAccInfos clears the file.
		return sp.getInt(adid, 0);
	}

	/**
	 * 是否已经激活过
	 */
	public static boolean isActivated(Context context) {
		SharedPreferences activationPrefs = context.getSharedPreferences(
				activationPrefsName, Context.MODE_PRIVATE);
		return activationPrefs.getBoolean(activationKey, false);
	}

	/**
	 * 获取保存的所有浏览信息
	 */
	public static ArrayList getViewAccInfos(Context context) {
		ArrayList accInfos = new ArrayList();
		// 得到今天的日期，以便进行比较如果不是同一天，则清空数据
		String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SharedPreferences sp = context.getSharedPreferences(viewPrefsName,
				Context.MODE_PRIVATE);
		// 当前保存的日期，对应存数据的日期
		String saveDate = sp.getString(saveDateKey, "");
		// 如果日期不等于今天的日期，则清空数据
		if (!saveDate.equals(todayStr)) {
			// 清空数据
			sp.edit().clear().commit();
		}

		// Every key other than save_date is treated as an ad id; Integer.parseInt throws
		// NumberFormatException unless the ids passed to recordView are decimal integer strings.
		Map map = sp.getAll();
		Set set = map.keySet();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			if (!key.equals(AdStatsStore.saveDateKey)) {
				ADViewAccInfo conutInfo = new ADViewAccInfo();
				conutInfo.ad_id = Integer.parseInt(key);
				// Values are written by putInt, so String.valueOf followed by parseInt gives back
				// the same int count.
				conutInfo.view_count = Integer.parseInt(String.valueOf(map
						.get(key)));
				accInfos.add(conutInfo);
			}
		}

		return accInfos;
	}

	/**
	 * 广告点击记录保存
	 */
	public static void recordClick(Context context, String adid) {
		// 得到今天的日期，以便进行比较如果不是同一天，则清空数据
		String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SharedPreferences sp = context.getSharedPreferences(clickPrefsName,
				Context.MODE_PRIVATE);
		Editor et = sp.edit();
		// 当前保存的日期，对应存数据的日期
		String saveDate = sp.getString(saveDateKey, "");
		// 如果日期不等于今天的日期，则清空数据
		if (!saveDate.equals(todayStr)) {
			// 清空数据
			et.clear();
			et.commit();
		}
		// 取保存的对应广告的值
		int currCount = sp.getInt(adid, 0);

		// 记录日期和计数
		et.putString(saveDateKey, todayStr);
		// Same scheme as recordView but on the click file; view and click counts are cleared
		// independently, each on the first access of a new day.
		et.putInt(adid, currCount + 1);
		et.commit();
	}

	/**
	 * 得到某个广告当天点击的次数
	 */
	public static int getClickCount(Context context, String adid) {
		SharedPreferences sp = context.getSharedPreferences(clickPrefsName,
				Context.MODE_PRIVATE);
		return sp.getInt(adid, 0);
	}

	/**
	 * 获取保存的所有点击信息
	 */
	public static ArrayList getClickAccInfos(Context context) {
		ArrayList accInfos = new ArrayList();
		// 得到今天的日期，以便进行比较如果不是同一天，则清空数据
		String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SharedPreferences sp = context.getSharedPreferences(clickPrefsName,
				Context.MODE_PRIVATE);
		// 当前保存的日期，对应存数据的日期
		String saveDate = sp.getString(saveDateKey, "");
		// 如果日期不等于今天的日期，则清空数据
		if (!saveDate.equals(todayStr)) {
			// 清空数据
			sp.edit().clear().commit();
		}

		Map map = sp.getAll();
		Set set = map.keySet();
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			if (!key.equals(AdStatsStore.saveDateKey)) {
				ADClickAccInfo conutInfo = new ADClickAccInfo();
				conutInfo.ad_id = Integer.parseInt(key);
				conutInfo.click_count = Integer.parseInt(String.valueOf(map
						.get(key)));
				accInfos.add(conutInfo);
			}
		}

		return accInfos;
	}
}
