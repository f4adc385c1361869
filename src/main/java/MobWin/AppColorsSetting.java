package MobWin;

/** Banner colours as hex text without alpha, and the banner's opacity in percent. */
public class AppColorsSetting {
	public boolean isUseSDKDefault;
	public String bannerBgColor;
	public String bannerBgOpacity;
	public String titleColor;
	public String wordsColor;
}
