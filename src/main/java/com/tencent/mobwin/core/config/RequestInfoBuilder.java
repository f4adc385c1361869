/*
 * Assembles the app, user and location descriptions sent with an ad request. The constructor
 * snapshots common, device and MAC parameter maps from DeviceProbe once, and the build methods
 * read from these snapshots; only network type, IP and GPS position are reloaded on each call. The
 * static safe level from SdkSettings decides how much device data goes into UserInfo and whether a
 * location is built at all. AppInfo is built once and cached, and only its mode is refreshed per
 * call.
 */
package com.tencent.mobwin.core.config;

import MobWin.AppInfo;
import MobWin.Cell;
import MobWin.GPS;
import MobWin.UserInfo;
import MobWin.UserLocation;

import android.content.Context;

import com.tencent.mobwin.core.Logger;
import com.tencent.mobwin.core.SdkConfig;
import com.tencent.mobwin.utils.DeviceUtils;

import java.util.Map;

/*
 * 构建请求中的用户、应用和位置信息
 */
public class RequestInfoBuilder {
    /**
     * macs may come back null or empty; buildUserInfo checks both before attaching it.
     */
    public RequestInfoBuilder(Context context) {
        commonParams = DeviceProbe.getCommonParams(context);
        deviceParams = DeviceProbe.getDeviceParams(context);
        macs = DeviceProbe.getMacs();
    }

    /**
     * Builds AppInfo on the first call only, from SdkConfig and the package's name, signature and
     * version; later calls return the same object, so a changed app key or channel in SdkConfig is
     * not picked up, while app mode is reset on every call.
     */
    public AppInfo buildAppInfo(Context context) {
        if (appInfo == null) { 
            appInfo = new AppInfo();
            appInfo.setApp_id("0");

            appInfo.setApp_key(SdkConfig.getAppKey());
            
            
            appInfo.setRelease_channel(SdkConfig.getReleaseChannel());
            
            appInfo.setApp_name(context.getPackageName());
            appInfo.setApp_signature(DeviceProbe.getAppSignature(context));
            String appVersion = DeviceProbe.getAppVersion(context);
            
            // 集成方式
            appInfo.setIntegrateId(SdkConfig.getIntegrateId());
            appInfo.setApp_version(appVersion);
            appInfo.setAux_key("");
            appInfo.setSdk_version(SdkConfig.getSdkVersion());
        } 
        
        // Debug mode sends app mode 0 and normal mode sends 1.
        int appMode = (SdkConfig.isDebugMode() ? 0 : 1);
        appInfo.setApp_mode(appMode);
        return appInfo;
    }

    /**
     * Creates a new UserInfo for safe levels 0 to 3, each lower level adding fields: 3 sends an
     * empty object, 2 sends brand, model, OS, language, screen, support flags, IMEI and MEID, 1
     * adds MAC, network type and IP, and 0 further adds IMSI, phone number, Android id, CPU ABI,
     * device, serial and the MAC list. For any other level the field is left as it was, so the
     * previous result, or null before any build, is returned.
     */
    public UserInfo buildUserInfo(Context context) {
        String imei = (String)commonParams.get("imei");
        String meid = (String)commonParams.get("meid");
        String imsi = (String)commonParams.get("imsi");
        
        // 获取设备信息是否支持开关
        String telSupport = (String)commonParams.get("tel_support");
        String wifiSupport = (String)commonParams.get("wifi_support");
        String lwpSupport = (String)commonParams.get("lwp_support");
        
	    Logger.d("DEVICE","安全等级:"+SdkSettings.getSafeLevel());
	    Logger.d("DEVICE","IMEI:"+imei);
	    Logger.d("DEVICE","meid:"+meid);
	        
        switch(SdkSettings.getSafeLevel()) {
        
        // 全收集模式
        case 0:
            userInfo = new UserInfo();
            userInfo.setBrand((String)deviceParams.get("brand"));
            userInfo.setManufacturer((String)deviceParams.get("manufacturer"));
            userInfo.setModel((String)deviceParams.get("model"));
            userInfo.setOs("Android " + deviceParams.get("release"));
            // Missing IMEI, MEID or IMSI are sent as "-" rather than null; the other string fields
            // are passed on exactly as the maps hold them, null included.
            userInfo.setImei((imei == null ? "-" : imei));
            userInfo.setMeid((meid == null ? "-" : meid));
            userInfo.setImsi((imsi == null ? "-" : imsi));
            userInfo.setMac((String)commonParams.get("mac"));
            userInfo.setLanguage((String)commonParams.get("lang"));
            String tel = (String)commonParams.get("tel");
            userInfo.setPhone_number(DeviceUtils.parseLong(tel, -1L));
            // Screen sizes are narrowed to short, which holds values up to 32767.
            userInfo.setScreen_x((short)DeviceUtils.getScreenWidth(context));
            userInfo.setScreen_y((short)DeviceUtils.getScreenHeight(context));
            
            userInfo.setDm((short)DeviceUtils.getDensityDpi(context));	//指定dpi
            userInfo.setAndroid_id((String)deviceParams.get("android_id")); //androidid
            userInfo.setCPU_ABI((String)deviceParams.get("cpu_abi")); //CPU架构
            userInfo.setDEVICE((String)deviceParams.get("device")); //工业设计名
            
            // 序列号
            userInfo.setSerial((String)deviceParams.get("serial_number"));
            
            // Mac地址列表
            if(macs != null && macs.size() >0){
            	userInfo.setMacs(macs);
            }
            
            // 电话支持: 1=支持, -1=不支持, 0=未知
            
            if(telSupport == null || "-".equals(telSupport)){
            		userInfo.setTel_support((byte)0);
            } else if("true".equals(telSupport)){
            		userInfo.setTel_support((byte)1);
            } else if("false".equals(telSupport)){
            		userInfo.setTel_support((byte)-1);
            }
             
            // WiFi支持: 1=支持, -1=不支持, 0=未知
            if(wifiSupport == null || "-".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)0);
            } else if("true".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)1);
            } else if("false".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)-1);
            }
            
            // 动态壁纸支持: 1=支持, -1=不支持, 0=未知
            if(lwpSupport == null || "-".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)0);
            } else if("true".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)1);
            } else if("false".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)-1);
            }
            
            DeviceProbe.loadNetwork(context);	//实时获取网络状态
            userInfo.setNet_type(DeviceProbe.netType);	//连接类型
            	
            // netType and ipAddress are DeviceProbe statics read after loadNetwork so they reflect
            // this call; when the address is "-", the value from getLocalIp is sent instead.
            String ip = DeviceProbe.ipAddress;
            if(ip.equals("-"))
            	ip = DeviceProbe.getLocalIp();
            userInfo.setIp(ip);
            break;

        case 1: 
        	userInfo = new UserInfo();
            userInfo.setBrand((String)deviceParams.get("brand"));
            userInfo.setModel((String)deviceParams.get("model"));
            userInfo.setManufacturer((String)deviceParams.get("manufacturer"));
            userInfo.setOs("Android " + deviceParams.get("release"));
         
            
            
            // 电话支持: 1=支持, -1=不支持, 0=未知
           
            if(telSupport == null || "-".equals(telSupport)){
            		userInfo.setTel_support((byte)0);
            } else if("true".equals(telSupport)){
            		userInfo.setTel_support((byte)1);
            } else if("false".equals(telSupport)){
            		userInfo.setTel_support((byte)-1);
            }
             
            // WiFi支持: 1=支持, -1=不支持, 0=未知
            if(wifiSupport == null || "-".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)0);
            } else if("true".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)1);
            } else if("false".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)-1);
            }
            
            // 动态壁纸支持: 1=支持, -1=不支持, 0=未知
            if(lwpSupport == null || "-".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)0);
            } else if("true".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)1);
            } else if("false".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)-1);
            }
            
            userInfo.setImei((imei == null ? "-" : imei));
            userInfo.setMeid((meid == null ? "-" : meid));
            userInfo.setMac((String)commonParams.get("mac"));
            userInfo.setLanguage((String)commonParams.get("lang"));
            userInfo.setScreen_x((short)DeviceUtils.getScreenWidth(context));
            userInfo.setScreen_y((short)DeviceUtils.getScreenHeight(context));
            userInfo.setDm((short)DeviceUtils.getDensityDpi(context));	//指定dpi
            DeviceProbe.loadNetwork(context);	//实时获取网络状态
            userInfo.setNet_type(DeviceProbe.netType);	//连接类型
            // ip is the variable declared in case 0; a switch body is one scope, and it is
            // assigned here before use.
            ip = DeviceProbe.ipAddress;
            if(ip.equals("-"))
            	ip = DeviceProbe.getLocalIp();
            userInfo.setIp(ip);

            break;
            
        // Level 2 leaves out MAC, network type and IP, so no network reload happens for it.
        case 2:
            userInfo = new UserInfo();

            userInfo.setBrand((String)deviceParams.get("brand"));
            userInfo.setManufacturer((String)deviceParams.get("manufacturer"));
            userInfo.setModel((String)deviceParams.get("model"));
            
            
            // 电话支持: 1=支持, -1=不支持, 0=未知
            if(telSupport == null || "-".equals(telSupport)){
            		userInfo.setTel_support((byte)0);
            } else if("true".equals(telSupport)){
            		userInfo.setTel_support((byte)1);
            } else if("false".equals(telSupport)){
            		userInfo.setTel_support((byte)-1);
            }
             
            // WiFi支持: 1=支持, -1=不支持, 0=未知
            if(wifiSupport == null || "-".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)0);
            } else if("true".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)1);
            } else if("false".equals(wifiSupport)){
            		userInfo.setWifi_support((byte)-1);
            }
            
            // 动态壁纸支持: 1=支持, -1=不支持, 0=未知
            if(lwpSupport == null || "-".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)0);
            } else if("true".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)1);
            } else if("false".equals(lwpSupport)){
            		userInfo.setLwp_support((byte)-1);
            }
            
            userInfo.setImei((imei == null ? "-" : imei));
            userInfo.setMeid((meid == null ? "-" : meid));
            userInfo.setOs("Android " + deviceParams.get("release"));
            userInfo.setLanguage((String)commonParams.get("lang"));
            userInfo.setScreen_x((short)DeviceUtils.getScreenWidth(context));
            userInfo.setScreen_y((short)DeviceUtils.getScreenHeight(context));
            userInfo.setDm((short)DeviceUtils.getDensityDpi(context));	//指定dpi
            break; 

        // Level 3 sends a UserInfo with nothing set.
        case 3:
        	// 不收集设备信息
        	userInfo = new UserInfo();
        	break;
        }
        
        Logger.log("SDK", "" + userInfo);
        return userInfo;
    }

    /**
     * Any level other than 0 yields null, so callers must accept a missing location.
     */
    public UserLocation buildUserLocation(Context context) {
        UserLocation userLocation = null;

        // 只有安全等级为0时才上报位置
        if(SdkSettings.getSafeLevel() == 0) {
            userLocation = new UserLocation();

            DeviceProbe.loadLocation(context);
            GPS gps = new GPS();
          
                // Every GPS entry is sent with E type 0; altitude, latitude and longitude are the
                // DeviceProbe statics that loadLocation has just refreshed.
                gps.setEType(0);
                gps.setIAlt(DeviceProbe.gpsAlt);
                gps.setILat(DeviceProbe.gpsLat);
                gps.setILon(DeviceProbe.gpsLon);
            
                gps.setVLBSKeyData(SdkConfig.getLbsKeyData());
                userLocation.setGps(gps);
                
            
            
            Cell cell = new Cell();
            
           
            // Cell values come from the constructor snapshot, with -1 passed as the default for
            // each one.
            cell.setICellId(DeviceUtils.parseInt((String)commonParams.get("cid"), -1));
            cell.setILac(DeviceUtils.parseInt((String)commonParams.get("lac"), -1));
            cell.setShMcc(DeviceUtils.parseShort((String)commonParams.get("mcc"), (short)-1));
            cell.setShMnc(DeviceUtils.parseShort((String)commonParams.get("mnc"), (short)-1));
           
            userLocation.setCell(cell);
        }

        return userLocation;
    }
    
    /**
     * Cached after the first buildAppInfo call and shared by later calls.
     */
    private  AppInfo   appInfo;
    /**
     * Replaced on each buildUserInfo call for levels 0 to 3, kept for any other level.
     */
    private  UserInfo  userInfo;
    /**
     * Keyed by strings such as "imei", "tel_support" and "cid"; each value is cast to String when
     * read.
     */
    private  Map       commonParams;
    private  Map       deviceParams;
    private  Map       macs;
}
