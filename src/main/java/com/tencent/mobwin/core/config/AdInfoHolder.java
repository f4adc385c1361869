/*
 * Bundles an ADInfo with two bitmaps, a text line list and ready/expired flags; createWelcomeAd
 * builds a fallback holder whose ADInfo has zeroed a and b fields and two fixed welcome text
 * lines.
 */
package com.tencent.mobwin.core.config;

import MobWin.ADInfo;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AdInfoHolder {
	public ADInfo adInfo;

	public Bitmap imageBitmap;

	public Bitmap iconBitmap;

	public ArrayList textLines;

	public boolean isReady = false;

	public boolean isExpired = false;

	/**
	 * 创建默认的欢迎文字广告
	 */
	public static AdInfoHolder createWelcomeAd() {
		ADInfo welcomeAdInfo = new ADInfo();
		welcomeAdInfo.a = 0;
		welcomeAdInfo.b = 0;
		welcomeAdInfo.textLines = new ArrayList();
		welcomeAdInfo.textLines.add("MobWIN聚赢广告平台欢迎您");
		welcomeAdInfo.textLines.add("示例公司与您携手一起打造最优质的移动广告平台");

		AdInfoHolder welcomeAiHolder = new AdInfoHolder();
		// Only adInfo is set here, so the holder's own textLines and both bitmaps stay null, and
		// both flags stay false.
		welcomeAiHolder.adInfo = welcomeAdInfo;

		return welcomeAiHolder;
	}
}
