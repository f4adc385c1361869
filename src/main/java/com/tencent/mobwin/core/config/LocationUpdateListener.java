/*
 * Takes the first non-null location fix and stores it in DeviceProbe's static fields: longitude
 * and latitude in millionths of a degree, and altitude truncated to whole metres.
 */
package com.tencent.mobwin.core.config;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {

	// 记录一次位置（以百万分之一度为单位）后停止监听
	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			DeviceProbe.longitude = (int) (location.getLongitude() * 1E6);
			DeviceProbe.latitude = (int) (location.getLatitude() * 1E6);
			DeviceProbe.altitude = (int) location.getAltitude();
			// Unregistering and nulling the shared manager stops further updates after the first
			// fix; a null location leaves listening active.
			DeviceProbe.locationManager.removeUpdates(this);
			DeviceProbe.locationManager = null;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
