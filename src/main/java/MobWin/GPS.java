/*
 * Holds a position as int fields and a byte array, vLBSKeyData, each with a plain setter.
 */
package MobWin;

/** A position in millionths of a degree. */
public class GPS {
	public int eType;
	public int iAlt;
	public int iLat;
	public int iLon;
	/**
	 * The setter stores the caller's array reference, so later writes to that array show through
	 * here.
	 */
	public byte[] vLBSKeyData;

	public void setEType(int eType) { this.eType = eType; }
	public void setIAlt(int iAlt) { this.iAlt = iAlt; }
	public void setILat(int iLat) { this.iLat = iLat; }
	public void setILon(int iLon) { this.iLon = iLon; }
	public void setVLBSKeyData(byte[] vLBSKeyData) { this.vLBSKeyData = vLBSKeyData; }
}
