/*
 * Callback receiving a Baidu driving route search result and its route count.
 */
package com.quademex.listener;

import com.baidu.mapapi.search.MKDrivingRouteResult;

public interface RouteSearchListener {
	public void onDrivingRouteResult(MKDrivingRouteResult result, int routeCount);
}
