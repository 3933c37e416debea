package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKAddrInfo (the SDK is not available here).
 * The answer of a reverse geocoding: the address as one string ("" when none was found).
 */
public class MKAddrInfo {

	public String strAddr;
}
