/*
 * Gives the screens static access to application-wide state and services by forwarding every call
 * to the TYApplication singleton; nothing is cached here except the map manager. init must run
 * before manager is read, because it copies the application's mapManager and starts location
 * updates. Listeners added with setLocationListener stay registered until release clears all of
 * them. Route search, the removal of its listeners and the teardown of the search service are
 * separate calls: searchRoute, stopMapServices and releaseMapServices.
 */
package com.quademex.activity;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.quademex.app.TYApplication;
import com.quademex.listener.LocationListener;
import com.quademex.listener.RouteSearchListener;
import com.quademex.model.UserInfo;

import org.apache.http.client.CookieStore;

/**
 * Static facade over the running {@link TYApplication} for the screens of this package: the
 * logged-in user, the one cookie store, the last location, and the map, location and route
 * services. Every call hands on to {@link TYApplication#getInstance()}.
 */
public class AppSession {

	/** The map manager taken from the application by {@link #init()}; the main tab screen destroys it. */
	public static BMapManager manager;

	/**
	 * The instance is looked up on every call rather than stored, so each method reaches the
	 * application that is current at that moment.
	 */
	private static TYApplication app() {
		return TYApplication.getInstance();
	}

	public static CookieStore getCookieStore() {
		return app().getCookieStore();
	}

	public static void resetCookieStore() {
		app().clearCookies();
	}

	public static UserInfo getUserInfo() {
		return app().getUserInfo();
	}

	/**
	 * getLoginUser and getUser return exactly what getUserInfo returns.
	 */
	public static UserInfo getLoginUser() {
		return app().getUserInfo();
	}

	public static UserInfo getUser() {
		return app().getUserInfo();
	}

	public static void logout() {
		app().logout();
	}

	public static LocationData getLocationData() {
		return app().getLastLocationData();
	}

	/** Takes the application's map manager and starts locating. */
	public static void init() {
		manager = app().mapManager;
		app().startLocation();
	}

	/** Removes the location listeners set with {@link #setLocationListener}. */
	public static void release() {
		app().clearLocationListeners();
	}

	public static void setLocationListener(LocationListener listener) {
		app().addLocationListener(listener);
	}

	public static void searchRoute(String address, double latitude, double longitude, RouteSearchListener listener) {
		app().searchDrivingRoute(address, latitude, longitude, listener);
	}

	public static void stopMapServices() {
		app().clearDrivingListeners();
	}

	public static void releaseMapServices() {
		app().destroySearch();
	}
}
