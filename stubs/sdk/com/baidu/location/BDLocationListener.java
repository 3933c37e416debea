package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not available here).
 * Receives the locations a {@link LocationClient} reports; the stand-in client never reports
 * points of interest, so onReceivePoi is not called by it.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
