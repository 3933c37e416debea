package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not available here).
 * The stand-in client honours two settings: whether GPS may be used (setOpenGps) and whether
 * an address is wanted (setAddrType("all")). The coordinate type and the scan span are taken
 * but ignored: locations are reported in the platform's own coordinates, once per
 * start/requestLocation.
 */
public class LocationClientOption {

	boolean openGps;
	boolean withAddress;

	public LocationClientOption() {
	}

	public void setAddrType(String addrType) {
		withAddress = "all".equals(addrType);
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpanMillis) {
	}
}
