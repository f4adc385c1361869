/*
 * Holds iCellId and iLac as ints and shMcc and shMnc as shorts, each with a plain setter that
 * stores the value as given.
 */
package MobWin;

/** The serving cell; -1 where it is unknown. */
public class Cell {
	public int iCellId;
	public int iLac;
	public short shMcc;
	public short shMnc;

	public void setICellId(int iCellId) { this.iCellId = iCellId; }
	public void setILac(int iLac) { this.iLac = iLac; }
	public void setShMcc(short shMcc) { this.shMcc = shMcc; }
	public void setShMnc(short shMnc) { this.shMnc = shMnc; }
}
