package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MapController (the SDK is not available here).
 * No map is drawn, so there is no camera to move: zooming, centring, animating and the
 * gesture switches do nothing.
 */
public class MapController {

	MapController() {
	}

	public void setZoom(float zoomLevel) {
	}

	public void enableClick(boolean enabled) {
	}

	public void setRotationGesturesEnabled(boolean enabled) {
	}

	public void setCenter(GeoPoint point) {
	}

	public void animateTo(GeoPoint point) {
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
