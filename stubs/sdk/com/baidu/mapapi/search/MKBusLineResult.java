package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKBusLineResult (the SDK is not available here).
 * Only named by a {@link MKSearchListener} callback; the stand-in search never produces one.
 */
public class MKBusLineResult {
}
