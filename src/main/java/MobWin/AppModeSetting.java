/*
 * Pairs an int appMode with an isUseSDKDefault flag; they default to 0 and false.
 */
package MobWin;

public class AppModeSetting {
	public boolean isUseSDKDefault;
	public int appMode;
}
