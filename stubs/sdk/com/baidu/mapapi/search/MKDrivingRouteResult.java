package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKDrivingRouteResult (the SDK is not available here).
 * The answer of a driving search: its start node and a single plan (index 0; any other index
 * answers null).
 */
public class MKDrivingRouteResult {

	private MKPlanNode start;
	private MKRoutePlan plan;

	MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
		this.start = start;
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}

	public MKPlanNode getStart() {
		return start;
	}
}
