package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKRoutePlan (the SDK is not available here).
 * A plan holding a single route (index 0; any other index answers null).
 */
public class MKRoutePlan {

	private MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		return index == 0 ? route : null;
	}
}
