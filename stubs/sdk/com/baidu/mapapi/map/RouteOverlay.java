package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

/**
 * Stand-in for the Baidu map SDK's RouteOverlay (the SDK is not available here).
 * Holds the route it is given without drawing it, and answers the latitude and longitude
 * spans (in microdegrees) between the route's start and end (zero without a route).
 */
public class RouteOverlay extends Overlay {

	private Activity activity;
	private MapView mapView;
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
		this.activity = activity;
		this.mapView = mapView;
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public int getLatSpanE6() {
		if (route == null) {
			return 0;
		}
		return Math.abs(route.getEnd().getLatitudeE6() - route.getStart().getLatitudeE6());
	}

	public int getLonSpanE6() {
		if (route == null) {
			return 0;
		}
		return Math.abs(route.getEnd().getLongitudeE6() - route.getStart().getLongitudeE6());
	}
}
