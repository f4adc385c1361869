package MobWin;

import java.util.ArrayList;

/** An ad as the service sends it; c holds its text lines. */
public class ADInfo {
	public int a;
	public int b;
	public ArrayList c;
}
