package com.baidu.mapapi.search;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's MKSearch (the SDK is not available here).
 * Answers its listener asynchronously on the main looper:
 * - reverseGeocode: the address Android's {@link Geocoder} gives for the point, with error 0;
 *   when it gives none (or there is no geocoding service), an empty address with error
 *   100 (nothing found);
 * - drivingSearch: a plain two-point route from the start node's point to the end node's point,
 *   with error 0; when a node has no point, no result with error 4 (route address
 *   error); when a point lies outside the map's coverage (the box around China: latitude 3.8 to
 *   53.6, longitude 73.5 to 135.1), no result with error 100 (nothing found).
 * After destory nothing more is answered.
 */
public class MKSearch {

	/** The route's start or end could not be placed. */
	private static final int ERROR_ROUTE_ADDR = 4;
	/** Nothing was found. */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private MKSearchListener listener;

	public MKSearch() {
	}

	/**
	 * Always true; the SDK's init answers false when it fails.
	 */
	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.context = manager.getContext();
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(final GeoPoint point) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.strAddr = addressOf(point);
				listener.onGetAddrResult(info, info.strAddr.length() > 0 ? 0 : ERROR_RESULT_NOT_FOUND);
			}
		});
		// Always 0; the SDK answers -1 when the request cannot be sent.
		return 0;
	}

	/**
	 * startCity, endCity and the nodes' names are ignored: the SDK can place a node by name within
	 * its city, but here a node with no point always gives error 4.
	 */
	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (start.pt == null || end.pt == null) {
					listener.onGetDrivingRouteResult(null, ERROR_ROUTE_ADDR);
					return;
				}
				if (!covered(start.pt) || !covered(end.pt)) {
					listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
					return;
				}
				MKRoutePlan plan = new MKRoutePlan(new MKRoute(start.pt, end.pt));
				listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start, plan), 0);
			}
		});
		return 0;
	}

	public void destory() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static boolean covered(GeoPoint point) {
		double lat = point.getLatitudeE6() / 1E6;
		double lng = point.getLongitudeE6() / 1E6;
		return lat >= 3.8 && lat <= 53.6 && lng >= 73.5 && lng <= 135.1;
	}

	private String addressOf(GeoPoint point) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6, 1);
			if (found != null && !found.isEmpty()) {
				Address address = found.get(0);
				StringBuilder lines = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					lines.append(address.getAddressLine(i));
				}
				return lines.toString();
			}
		} catch (IOException e) {
			// no geocoding service: nothing found
		}
		return "";
	}
}
