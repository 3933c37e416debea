package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's LocationData (the SDK is not available here).
 * The data of the "my location" layer: degrees of latitude and longitude, accuracy in metres
 * and direction in degrees.
 */
public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;

	public LocationData() {
	}

	@Override
	public LocationData clone() {
		LocationData copy = new LocationData();
		copy.latitude = latitude;
		copy.longitude = longitude;
		copy.accuracy = accuracy;
		copy.direction = direction;
		return copy;
	}
}
