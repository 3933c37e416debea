package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's MKGeneralListener (the SDK is not available here).
 * The callbacks the map engine would report its network and key-permission state through;
 * the stand-in engine never reports anything.
 */
public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
