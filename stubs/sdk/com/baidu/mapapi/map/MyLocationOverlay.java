package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationOverlay (the SDK is not available here).
 * The "my location" layer: it holds the location data it is given and whether the compass is
 * on, and draws nothing. Taps are never detected; dispatchTap answers false unless a subclass
 * overrides it.
 */
public class MyLocationOverlay extends Overlay {

	private MapView mapView;
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void enableCompass() {
		compass = true;
	}

	protected boolean dispatchTap() {
		return false;
	}
}
