/*
 * Copies each location fix into the map activity's shared locationData: latitude, longitude,
 * radius as accuracy, and getDerect as direction. It then hands that same object to
 * locationOverlay.setData. Null fixes are ignored, and POI callbacks do nothing.
 */
package com.quademex.activity;

import com.baidu.location.BDLocation;
import com.quademex.listener.LocationListener;

class LocationUpdateListener implements LocationListener {

	final TYLocationMapActivity activity;
	
	LocationUpdateListener(TYLocationMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			activity.locationData.latitude = location.getLatitude();
			activity.locationData.longitude = location.getLongitude();
			activity.locationData.accuracy = location.getRadius();
			activity.locationData.direction = location.getDerect();
			activity.locationOverlay.setData(activity.locationData);
		}
	}
	
}
