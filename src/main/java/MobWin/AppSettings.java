package MobWin;

/** The settings that the ad service sends for this app. */
public class AppSettings {
	public boolean isValid;
	public long timeStamp;
	public int playStatusOption;
	public AppRefreshSetting refreshSetting;
	public AppModeSetting modeSetting;
	public AppColorsSetting colorsSetting;
}
