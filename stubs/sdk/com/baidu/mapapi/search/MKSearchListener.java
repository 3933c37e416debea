package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKSearchListener (the SDK is not available here).
 * The callbacks an {@link MKSearch} answers through, with 0 as the error code on success.
 * The stand-in search only ever calls onGetAddrResult and onGetDrivingRouteResult.
 */
public interface MKSearchListener {

	void onGetAddrResult(MKAddrInfo result, int iError);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError);

	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetPoiResult(MKPoiResult result, int type, int iError);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int iError);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);

	void onGetTransitRouteResult(MKTransitRouteResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError);
}
