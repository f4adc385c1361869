/*
 * Carries the app's identity and build details for an ad request as public fields, each with a
 * plain setter; nothing here checks or derives a value, so whatever a caller sets is sent
 * unchanged.
 */
package MobWin;

/** The app's part of an ad request. */
public class AppInfo {
	public String app_id;
	public String app_key;
	public String release_channel;
	public String app_name;
	public String app_signature;
	/**
	 * integrateId and app_mode default to 0 and every String field to null until a setter runs.
	 */
	public int integrateId;
	public String app_version;
	public String aux_key;
	public String sdk_version;
	public int app_mode;

	public void setApp_id(String app_id) { this.app_id = app_id; }
	public void setApp_key(String app_key) { this.app_key = app_key; }
	public void setRelease_channel(String release_channel) { this.release_channel = release_channel; }
	public void setApp_name(String app_name) { this.app_name = app_name; }
	public void setApp_signature(String app_signature) { this.app_signature = app_signature; }
	public void setIntegrateId(int integrateId) { this.integrateId = integrateId; }
	public void setApp_version(String app_version) { this.app_version = app_version; }
	public void setAux_key(String aux_key) { this.aux_key = aux_key; }
	public void setSdk_version(String sdk_version) { this.sdk_version = sdk_version; }
	public void setApp_mode(int app_mode) { this.app_mode = app_mode; }
}
