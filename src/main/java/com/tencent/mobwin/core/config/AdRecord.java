/*
 * Persists the display record of one ad (id, show and hide times, stay time, fetch time, result
 * code, config timestamp, session and pres ids) in the private "mobwin" SharedPreferences and
 * reads it back into a new object. save and load use the same key for each field, so renaming a
 * key in one needs the same change in the other.
 */
package com.tencent.mobwin.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告的展示数据
 */
public class AdRecord {

	public int adId = 0; //广告Id
	public long adStart = 0; //出现时间
	public long adEnd = 0; //消失时间
	public long adLast = 0; //停留时间
	public int adGetMillis = 0; //获取广告耗时(毫秒级)
	public int resultCode = 0; //广告显示结果
	public String sdkTimestamp = "";// 配置文件时间戳
	public String sessionId = ""; //此次广告的SessionId
	public String presId = ""; //此次广告返回的PresId
	

	/**
	 * Returns a record with every field at its zero or empty default when context is null or a key
	 * has never been stored.
	 */
	public static AdRecord load(Context context){
        AdRecord ar = new AdRecord();
        if (context != null){
        	SharedPreferences sp = context.getSharedPreferences("mobwin", Context.MODE_PRIVATE);
        	ar.adId = sp.getInt("ADID", 0);
        	ar.adStart = sp.getLong("ADSTART", 0);
        	ar.adEnd = sp.getLong("ADEND", 0);
        	ar.adLast = sp.getLong("ADLAST", 0);
        	ar.resultCode = sp.getInt("ADRESULTCODE", 0);
        	ar.adGetMillis = sp.getInt("ADGETMILLSECONDS", 0);
        	ar.sdkTimestamp = sp.getString("SDKTIMESTAMP", "");
        	ar.sessionId = sp.getString("CURRENTSID", "");
        	ar.presId = sp.getString("PRESID", "");
        }
		return ar;
	}
	
	public static void save(Context context, AdRecord ar){
		if (context != null){
			// A record whose adId is 0 is not written, so the last stored record stays in place.
			if (ar.adId != 0){
	        	SharedPreferences.Editor editor = context.getSharedPreferences("mobwin", Context.MODE_PRIVATE).edit();
	        	editor.putInt("ADID", ar.adId);
	        	editor.putLong("ADSTART", ar.adStart);
	        	editor.putLong("ADEND", ar.adEnd);
	        	editor.putLong("ADLAST", ar.adLast);
	        	editor.putInt("ADRESULTCODE", ar.resultCode);
	        	editor.putInt("ADGETMILLSECONDS", ar.adGetMillis);
	        	editor.putString("SDKTIMESTAMP", ar.sdkTimestamp);
	        	editor.putString("CURRENTSID", ar.sessionId);
	        	editor.putString("PRESID", ar.presId);
	        	editor.commit();
			}
        }
	}
}
