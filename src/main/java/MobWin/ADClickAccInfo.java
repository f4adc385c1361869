package MobWin;

/** How often one ad was clicked today. */
public class ADClickAccInfo {
	public int ad_id;
	public int click_count;
}
