package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu search SDK's MKPlanNode (the SDK is not available here).
 * A start or end of a route search: a name and a point.
 */
public class MKPlanNode {

	public String name;
	public GeoPoint pt;
}
