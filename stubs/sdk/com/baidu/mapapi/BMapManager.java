package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BMapManager (the SDK is not available here).
 * There is no map engine to start: init succeeds at once and reports nothing to the listener;
 * start, stop and destroy do nothing. It keeps the context so that searches made with it can
 * use Android's Geocoder.
 */
public class BMapManager {

	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}

	/** The context given at construction (used by the search stand-in). */
	public Context getContext() {
		return context;
	}
}
