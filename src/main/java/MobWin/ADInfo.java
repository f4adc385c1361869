package MobWin;

import java.util.ArrayList;

/** An ad as the service sends it. */
public class ADInfo {
	public int a;
	public int b;
	public ArrayList textLines;
}
