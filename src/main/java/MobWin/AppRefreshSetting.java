package MobWin;

/** How often the app's ad refreshes, in seconds. */
public class AppRefreshSetting {
	public boolean isUseSDKDefault;
	public int refreshInterval;
}
