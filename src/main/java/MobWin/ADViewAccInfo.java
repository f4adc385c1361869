package MobWin;

/** How often one ad was viewed today. */
public class ADViewAccInfo {
	public int ad_id;
	public int view_count;
}
