package MobWin;

import java.util.Map;

/** The settings that the ad service sends for the SDK as a whole. */
public class SysSettings {
	public boolean isValid;
	public int maxAdViews;
	public float minDisplayRatio;
	public long timeStamp;
	public int safeLevel;
	public Map iconUrls;
	public Map resourceUrls;
	public int urlParaType;
	public int fileKeepDays;

	public int getFileKeepDays() {
		return fileKeepDays;
	}
}
