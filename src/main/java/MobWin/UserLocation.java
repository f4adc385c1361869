package MobWin;

/** Where the device is: a GPS fix and the serving cell. */
public class UserLocation {
	public GPS gps;
	public Cell cell;

	public void setGps(GPS gps) { this.gps = gps; }
	public void setCell(Cell cell) { this.cell = cell; }
}
