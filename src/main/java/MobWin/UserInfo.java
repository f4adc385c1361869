/*
 * Holds device identifiers, hardware details, screen size and network state for an ad request as
 * public fields with plain setters. Nothing here reads the device or checks a value; callers fill
 * the fields, and any left unset stay null or zero.
 */
package MobWin;

import java.util.Map;

/** The device's part of an ad request; which fields are set depends on the safe level. */
public class UserInfo {
	public String brand;
	public String manufacturer;
	public String model;
	public String os;
	public String imei;
	public String meid;
	public String imsi;
	public String mac;
	public String language;
	/**
	 * phone_number is a long, so any leading zero is lost and text holding non-digits must be
	 * parsed by the caller first, for instance with DeviceUtils.parseLong and a fallback.
	 */
	public long phone_number;
	/**
	 * Screen sizes are shorts, so an int from DeviceUtils.getScreenWidth must be cast, and a value
	 * above 32767 would wrap negative.
	 */
	public short screen_x;
	public short screen_y;
	public short dm;
	public String android_id;
	public String CPU_ABI;
	public String DEVICE;
	public String serial;
	public Map macs;
	/**
	 * The support fields are bytes, while DeviceProbe reports the same features as the text true,
	 * false or '-', so a caller has to map that text to a byte.
	 */
	public byte tel_support;
	public byte wifi_support;
	public byte lwp_support;
	public String net_type;
	public String ip;

	public void setBrand(String brand) { this.brand = brand; }
	public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
	public void setModel(String model) { this.model = model; }
	public void setOs(String os) { this.os = os; }
	public void setImei(String imei) { this.imei = imei; }
	public void setMeid(String meid) { this.meid = meid; }
	public void setImsi(String imsi) { this.imsi = imsi; }
	public void setMac(String mac) { this.mac = mac; }
	public void setLanguage(String language) { this.language = language; }
	public void setPhone_number(long phone_number) { this.phone_number = phone_number; }
	public void setScreen_x(short screen_x) { this.screen_x = screen_x; }
	public void setScreen_y(short screen_y) { this.screen_y = screen_y; }
	public void setDm(short dm) { this.dm = dm; }
	public void setAndroid_id(String android_id) { this.android_id = android_id; }
	public void setCPU_ABI(String CPU_ABI) { this.CPU_ABI = CPU_ABI; }
	public void setDEVICE(String DEVICE) { this.DEVICE = DEVICE; }
	public void setSerial(String serial) { this.serial = serial; }
	public void setMacs(Map macs) { this.macs = macs; }
	public void setTel_support(byte tel_support) { this.tel_support = tel_support; }
	public void setWifi_support(byte wifi_support) { this.wifi_support = wifi_support; }
	public void setLwp_support(byte lwp_support) { this.lwp_support = lwp_support; }
	public void setNet_type(String net_type) { this.net_type = net_type; }
	public void setIp(String ip) { this.ip = ip; }
}
