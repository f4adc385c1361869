/*
 * Holds the SDK's server-driven settings in memory and mirrors them in the "mobwin"
 * SharedPreferences. loadSettings fills the fields from storage with built-in defaults, and
 * saveSettings applies the valid parts of a server's AppSettings and SysSettings, clamping or
 * filtering some values, then writes them in one commit. Safe level, resource URLs and URL
 * parameter type are static, so every instance and static getter sees the last loaded or saved
 * value; RequestInfoBuilder uses getSafeLevel to choose what device data to send. colorsSetting
 * and iconUrls start null, so the color and icon getters need loadSettings or a matching
 * saveSettings to have run first.
 */
package com.tencent.mobwin.core.config;

import MobWin.AppColorsSetting;
import MobWin.AppModeSetting;
import MobWin.AppRefreshSetting;
import MobWin.AppSettings;
import MobWin.SysSettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.mobwin.core.Logger;
import com.tencent.mobwin.core.SdkConfig;

import java.util.HashMap;

/**
 * SDK动态设置
 * <p>系统缓存加载和存储读取:<br>
 * 它包括{@link AppSettings}和{@link SysSettings}的容器<br>
 * 与此类中成员属性，需要持久化
 * 
 *
 */
public class SdkSettings {
    /**
     * Keys looked up in SysSettings.resourceUrls for the embedded browser and banner resource
     * URLs.
     */
    public static final String EMBED_BROWSER_KEY  = "res_embed_browser";
    public static final String BANNER_KEY   = "res_banner";
    
    public void loadSettings(Context context) {
        // Load system configuration
        SharedPreferences settings = context.getSharedPreferences("mobwin", Context.MODE_PRIVATE);
        
        this.appTimeStamp = settings.getLong("appTimeStamp", 0);
        this.sysTimeStamp = settings.getLong("sysTimeStamp", 0);
        this.minDisplayRatio = settings.getFloat("minDisplayRatio", 0.8f);
        // The default here is the current field value, which is 1 from the constructor, not a
        // literal.
        this.maxAdViews = settings.getInt("maxAdViews", this.maxAdViews);
        this.sdkVersion = settings.getString("sdkVersion", "");
        // safeLevel is static, so loading it changes the level every getSafeLevel caller sees.
        this.safeLevel = settings.getInt("safeLevel", 0);
        // If the stored SDK version differs from the current one, the system timestamp is reset
        if(!this.sdkVersion.equals(SdkConfig.getSdkVersion()))
        	this.sysTimeStamp = 0;
        // The stored key differs from the field name; the default is 30 × 86,400,000 =
        // 2,592,000,000 ms, computed as long because dayMillis is long.
        this.fileDeletePeriod = settings.getLong("timeFileDeletePeriodic", 30 * SdkSettings.dayMillis);
        
        this.refreshSetting = new AppRefreshSetting();
        this.refreshSetting.isUseSDKDefault = settings.getBoolean("AppRefreshSetting.isUseSDKDefault", true);
        this.refreshSetting.refreshInterval = settings.getInt("AppRefreshSetting.refreshInterval", 30);
        
        this.modeSetting = new AppModeSetting();
        this.modeSetting.isUseSDKDefault =  settings.getBoolean("AppModeSetting.isUseSDKDefault", true);
        this.modeSetting.appMode = settings.getInt("AppModeSetting.appMode", 1);
        
        // Play status option defaults to 2 when nothing is stored.
        this.playStatusOption = settings.getInt("APP_PLAY_STATUS_OPTION", 2);
        
        this.colorsSetting = new AppColorsSetting();
        this.colorsSetting.isUseSDKDefault = settings.getBoolean("AppColorsSetting.isUseSDKDefault", true);
        // Colors are stored as hex digits without "#" or alpha, and empty means unset so the
        // getters use DefaultValues. The opacity and text color keys use the prefix
        // "AppColorSetting." and saveSettings writes the same spelling, so the two must change
        // together.
        this.colorsSetting.bannerBgColor = settings.getString("AppColorsSetting.bannerBgColor", ""); 
        this.colorsSetting.bannerBgOpacity = settings.getString("AppColorSetting.bannerBgOpacity", "");
        this.colorsSetting.titleColor = settings.getString("AppColorSetting.titleColor", ""); 
        this.colorsSetting.wordsColor = settings.getString("AppColorSetting.wordsColor", "");
        // Load iconUrls
        this.iconUrls = new HashMap();
        
        // Icon URLs are keyed 0 to 5 in the order web, download, phone, SMS, location, album, each
        // falling back to its built-in default; getIconUrl reads them by this position.
        String icon = settings.getString("WWW", iconWeb);
        this.iconUrls.put(0, icon);
        icon = settings.getString("DOWNLOAD", iconDownload);
        this.iconUrls.put(1, icon);
        icon = settings.getString("PHONE", iconPhone);
        this.iconUrls.put(2, icon);
        icon = settings.getString("SMS", iconMessage);
        this.iconUrls.put(3, icon);
        icon = settings.getString("LOCATION", iconLocation);
        this.iconUrls.put(4, icon);
        icon = settings.getString("ALBUM", iconAlbum);
        this.iconUrls.put(5, icon);
        
        // These two and urlParaType are static fields, shared by all instances.
        this.embedBrowserResUrl= settings.getString("EMBEDBROWSERRESOURSE",embedBrowserPathUrl);
        this.bannerResUrl= settings.getString("BANNERRESOURSE",bannerResPathUrl);
        // 加载URL参数类型
        this.urlParaType = settings.getInt("urlParaType",0);
    }
    
    // Save into configuration
    public void saveSettings(Context context, AppSettings appSetting, SysSettings sysSettings) {
    	// All changes go into one editor and are written only by the commit at the end, so nothing
    	// is stored if an exception is thrown before it.
    	SharedPreferences settings = context.getSharedPreferences("mobwin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        
        // The current SDK version is stored on every save, so the next loadSettings keeps
        // sysTimeStamp instead of resetting it.
        editor.putString("sdkVersion", SdkConfig.getSdkVersion());
        Logger.log("SDK", "appSetting"+appSetting);
        Logger.log("SDK", "sysSettings"+sysSettings);
        // Null or invalid app settings leave all app-side fields and stored values untouched.
        if (appSetting != null && appSetting.isValid) {
            //保存广告时间戳
        	this.appTimeStamp = appSetting.timeStamp;
            editor.putLong("appTimeStamp", this.appTimeStamp);

            // 存储播放状态参数
            this.playStatusOption = appSetting.playStatusOption;
            // playStatusOption is stored as received, with no range check.
            editor.putInt("APP_PLAY_STATUS_OPTION", this.playStatusOption);
            
            if (appSetting.refreshSetting != null) {
            	// The server's object itself is kept and clamped in place, e.g. 5 becomes 20, 300
            	// becomes 180, and 0 stays 0.
            	this.refreshSetting = appSetting.refreshSetting;
            	
            	// 刷新间隔限制在20到180秒之间(0除外)
            	if (this.refreshSetting.refreshInterval != 0 && this.refreshSetting.refreshInterval < 20){
            		this.refreshSetting.refreshInterval = 20;
            	}else if (this.refreshSetting.refreshInterval > 180){
            		this.refreshSetting.refreshInterval = 180;
            	}
            	
            	
                editor.putBoolean("AppRefreshSetting.isUseSDKDefault", refreshSetting.isUseSDKDefault);
                editor.putInt("AppRefreshSetting.refreshInterval", refreshSetting.refreshInterval);
            }
           
            if (appSetting.modeSetting != null) {
            	this.modeSetting = appSetting.modeSetting;
                editor.putBoolean("AppModeSetting.isUseSDKDefault", modeSetting.isUseSDKDefault);
                editor.putInt("AppModeSetting.appMode", modeSetting.appMode);
            }
            
            if(appSetting.colorsSetting != null ) {
            	this.colorsSetting = appSetting.colorsSetting;
            	editor.putBoolean("AppColorsSetting.isUseSDKDefault", this.colorsSetting.isUseSDKDefault);
            	editor.putString("AppColorsSetting.bannerBgColor", this.colorsSetting.bannerBgColor);
            	editor.putString("AppColorSetting.bannerBgOpacity", this.colorsSetting.bannerBgOpacity);
            	editor.putString("AppColorSetting.titleColor", this.colorsSetting.titleColor);
            	editor.putString("AppColorSetting.wordsColor", this.colorsSetting.wordsColor);
            }
        }
        
        // System Settings
        if (sysSettings != null && sysSettings.isValid) {
        	// maxAdViews only changes for a positive value but is written back every time, so the
        	// current value is persisted even when unchanged.
        	if(sysSettings.maxAdViews > 0)
            {
	        	this.maxAdViews = sysSettings.maxAdViews;
            }
        	
    		//保存广告文件保留天数
        	if(sysSettings.getFileKeepDays() > 0)
            {	
        		// Days become milliseconds, e.g. 7 days gives 7 × 86,400,000 = 604,800,000.
        		this.fileDeletePeriod = sysSettings.getFileKeepDays() * dayMillis; 
        		editor.putLong("timeFileDeletePeriodic", this.fileDeletePeriod);
            }
            editor.putInt("maxAdViews", this.maxAdViews);	//存储到SharedPreferences
        	
           	// Same pattern: only a positive ratio replaces the current one, and the result is
           	// written either way.
           	if (sysSettings.minDisplayRatio > 0){
           		
           		this.minDisplayRatio = sysSettings.minDisplayRatio;
           	}
           	editor.putFloat("minDisplayRatio", this.minDisplayRatio);
            //保存系统时间戳
            this.sysTimeStamp = sysSettings.timeStamp;
            editor.putLong("sysTimeStamp", this.sysTimeStamp);
            
            // 安全等级变化时重置系统时间戳
            if(sysSettings.safeLevel >= 0)
            {
            	// A negative level keeps the old one. On a change, the timestamp stored just above
            	// is overwritten with 0 in the same editor, so 0 is what gets committed.
            	if(this.safeLevel != sysSettings.safeLevel)
            	{
            		this.sysTimeStamp = 0;
            		editor.putLong("sysTimeStamp", this.sysTimeStamp);
            	}
            	this.safeLevel = sysSettings.safeLevel;
            	editor.putInt("safeLevel", this.safeLevel);
            }
            
            // Store icon URLs
            if(sysSettings.iconUrls != null)
            {
            	// The server map replaces the whole icon map; a position missing from it is read
            	// as null here.
            	this.iconUrls = (HashMap)sysSettings.iconUrls;
	            editor.putString("WWW", (String)this.iconUrls.get(0));
	            editor.putString("DOWNLOAD", (String)this.iconUrls.get(1));
	            editor.putString("PHONE", (String)this.iconUrls.get(2));
	            editor.putString("SMS", (String)this.iconUrls.get(3));
	            editor.putString("LOCATION", (String)this.iconUrls.get(4));
	            editor.putString("ALBUM", (String)this.iconUrls.get(5));
            }
            
            // A key missing from resourceUrls sets the matching URL to null.
            if (sysSettings.resourceUrls!= null){
            	HashMap map=(HashMap)sysSettings.resourceUrls;
            	this.embedBrowserResUrl=(String)map.get(EMBED_BROWSER_KEY);
	            editor.putString("EMBEDBROWSERRESOURSE", this.embedBrowserResUrl);
	            this.bannerResUrl=(String)map.get(BANNER_KEY);
	            editor.putString("BANNERRESOURSE", this.bannerResUrl);
	           
            }
            // urlParaType is overwritten on every valid SysSettings, with none of the checks
            // applied to the fields above.
            this.urlParaType = sysSettings.urlParaType;
            editor.putInt("urlParaType", this.urlParaType);
        }

        editor.commit();
    }

    /**
     * Fields not set here keep Java defaults: playStatusOption is 0 and colorsSetting is null
     * until loadSettings or saveSettings fills it.
     */
    public SdkSettings() {
        super();
        
        // Initial default icon URLs
        iconUrls = null;
        
        // Initial SDK properties life circle management 
        sdkVersion = "";
        maxAdViews = 1;
        minDisplayRatio = .8f;
        
        // Initial advertisement properties life circle management
        refreshSetting = null;
        modeSetting = null;
        appTimeStamp = 0;
        sysTimeStamp = 0;
        fileDeletePeriod = 30 * dayMillis;
    }
    
    
    private long appTimeStamp;
    private long sysTimeStamp;
    private long fileDeletePeriod;
    
    public   long getAppTimeStamp()                  { return this.appTimeStamp;         }
    public   long getSysTimeStamp()                  { return this.sysTimeStamp;         }
    
    public   int  getMaxAdViews()                    { return this.maxAdViews;          }
    public   float getMinDisplayRatio()              { return this.minDisplayRatio;      }
    public   AppRefreshSetting getRefreshSetting()   { return this.refreshSetting;       }
    public   AppModeSetting getModeSetting()         { return this.modeSetting;          }
    public   long getFileDeletePeriod()              { return this.fileDeletePeriod;   }
    public   int getPlayStatusOption()               { return this.playStatusOption;   }
    
    
    /**
     * Prefixes "FF" as full alpha to the stored hex digits, e.g. "336699" parses as "#FF336699",
     * an opaque color; an empty value or one Color.parseColor rejects yields
     * DefaultValues.titleColor.
     */
    public int getTitleColor() {
    	String strColor = this.colorsSetting.titleColor;
    	
    	try {
	    	if (! TextUtils.isEmpty(strColor)) {
	    		   return Color.parseColor("#FF" + strColor);
	    		  }
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return DefaultValues.titleColor;
    }
    
    /**
     * Same conversion as getTitleColor, falling back to DefaultValues.wordsColor.
     */
    public int getWordsColor() {
    	String strColor = this.colorsSetting.wordsColor;
    	try{
	    	if (!TextUtils.isEmpty(strColor)) {
	    		return Color.parseColor("#FF" + strColor);
	    		}
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	return DefaultValues.wordsColor;
    }
    /**
     * Same conversion as getTitleColor, falling back to DefaultValues.bannerBgColor.
     */
    public int getBannerBgColor() {
    	String strColor = this.colorsSetting.bannerBgColor;
    	try {
	    	if (!TextUtils.isEmpty(strColor)) {
	    		return Color.parseColor("#FF" + strColor);
	    		}
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	return DefaultValues.bannerBgColor;
    }
    
    public boolean isUseSdkDefaultColors() {
    	return this.colorsSetting.isUseSDKDefault;
    }
    
    /**
     * Converts a stored percentage to a 0-255 alpha with integer math, e.g. "50" gives 50 * 255 /
     * 100 = 127; an empty or non-numeric string gives DefaultValues.bannerBgOpacity.
     */
    public int getBannerBgOpacity() {
    	String strOpacity = this.colorsSetting.bannerBgOpacity;
    	try {
        	if(!TextUtils.isEmpty(strOpacity)) {
        		return (Integer.parseInt(strOpacity) * 255 / 100);
        		}
    	} catch(Exception ex) {
    		
    	}
    	return DefaultValues.bannerBgOpacity;
    }    
    
    // Initial icon URLS's default value
    private final String iconWeb      = "http://softfile.example:8080/mobwin/ce_icons/320_1_2/web.png";
    private final String iconDownload = "http://softfile.example:8080/mobwin/ce_icons/320_1_2/download.png";
    private final String iconPhone    = "http://softfile.example:8080/mobwin/ce_icons/320_1_2/phone.png";
    private final String iconMessage  = "http://softfile.example:8080/mobwin/ce_icons/320_1_2/message.png";
    private final String iconLocation = "http://softfile.example:8080/mobwin/ce_icons/320_1_2/location.png";
    private final String iconAlbum    = "http://softfile.example:8080/mobwin/ce_icons/320_1_2/album.png";
    private final String bannerRootUrl    = "http://softfile.example:8080/mobwin/sdk_res/320_1_2/";
    private final String bannerSdkResUrl   = "http://softfile.example:8080/mobwin/sdk_res/320_1_2/";
    
    // Initial banner url's default value
    private final String bannerResPathUrl="http://softfile.example:8080/mobwin/sdk_res/320_1_2";
    private final String bannerPicUrl="http://softfile.example:8080/mobwin/sdk_res/320_1_2/";
    
    private final String embedBrowserPathUrl="http://203.0.113.8/mobwin/embed_browser/mobWIN_pic/320_1_2";
    
    
    /**
     * After loadSettings only keys 0 to 5 exist, so any other position returns null.
     */
    public String getIconUrl(int position) { return (String)this.iconUrls.get(position); }
    
    /**
     * Static and shared by all instances; it starts at 0, the level at which RequestInfoBuilder
     * sends the most data, until loaded or saved.
     */
    private static   int  safeLevel = 0;
    
    private HashMap   iconUrls;
    
    /**
     * 86,400,000 ms per day; the int product fits and is widened to long here.
     */
    private static  long dayMillis = 1000 * 60 * 60 * 24;// 每天的毫秒数
    
    /**
     * Compared with SdkConfig's version in loadSettings to detect an SDK change.
     */
    private    String sdkVersion;  // Record last SDK version
    
    
    private static  String embedBrowserResUrl;
    private static  String bannerResUrl;
    private static  int urlParaType;// URL参数类型
    
    public  static  int    getSafeLevel() { return safeLevel; }
    public	static	String	getEmbedBrowserResUrl(){ return embedBrowserResUrl;	}
    public 	static	String	getBannerResUrl(){return bannerResUrl;	}
    public  static  int     getUrlParaType(){return urlParaType;}
    
    private    int  maxAdViews;
    private    float minDisplayRatio;
    private    AppRefreshSetting refreshSetting;
    private    AppModeSetting    modeSetting;
    private    int playStatusOption;
    private    AppColorsSetting  colorsSetting;
    
}
