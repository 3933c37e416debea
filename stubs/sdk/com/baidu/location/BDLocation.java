package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not available here).
 * One location fix as the stand-in {@link LocationClient} reports it: degrees of latitude and
 * longitude, accuracy radius in metres, bearing in degrees, and, when the client found one,
 * the address and the city (otherwise null).
 */
public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private float direction;
	private String addrStr;
	private String city;

	BDLocation(double latitude, double longitude, float radius, float direction, String addrStr, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
		this.addrStr = addrStr;
		this.city = city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
