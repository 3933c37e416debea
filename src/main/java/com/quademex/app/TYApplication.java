/*
 * Application-wide singleton that sets up image loading, the map SDK, the location client and the
 * cookie store in onCreate, then acts as a hub for the rest of the app. Location fixes arrive at
 * MyLocationListener, which updates lastLocation and locationData and forwards each fix to the
 * registered listeners. Route and reverse-geocode searches go through an MKSearch whose results
 * come back to this class as its MKSearchListener and are passed on to listener lists. User info,
 * partner info, search history and the wifi-only flag are persisted through ResponseCache under
 * "Quademex_cache", some of them also held in fields. The listener lists are emptied only by the
 * clear methods, so callers must clear what they register.
 */
package com.quademex.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quademex.R;
import com.quademex.listener.LocationCallback;
import com.quademex.listener.RouteSearchListener;
import com.quademex.communications.PersistentCookieStore;
import com.quademex.communications.ResponseCache;
import com.quademex.util.Logger;
import com.quademex.model.UserInfo;
import com.umeng.socialize.common.SocializeConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TYApplication extends FrontiaApplication implements MKSearchListener {
	public String tag;
	/**
	 * Set by MapEventListener from the map SDK's permission check; it stays true until a nonzero
	 * permission error arrives.
	 */
	public boolean permissionOk = true;
	public BMapManager mapManager = null;
	private MKSearch search;
	/**
	 * Latest raw fix from MyLocationListener; searchDrivingRoute reads its address, city and
	 * coordinates.
	 */
	private BDLocation lastLocation;
	private ArrayList<LocationCallback> addrListeners = new ArrayList<LocationCallback>();
	private ArrayList<RouteSearchListener> drivingListeners = new ArrayList<RouteSearchListener>();
	/**
	 * Created in initLocation and updated in place on each fix, which is why getLastLocationData
	 * hands out clones instead of this object.
	 */
	private LocationData locationData = null;
	private LocationClient locationClient;
	private MyLocationListener locationListener = new MyLocationListener();
	private ArrayList<com.quademex.listener.LocationListener> locationCallbacks = new ArrayList<com.quademex.listener.LocationListener>();
	/**
	 * True only when the latest BMapManager.init call in initBaiduMap returned true.
	 */
	public boolean mapReady = false;
	/**
	 * In-memory copy of the persisted wifi-only setting; it is true until isOnWifi reads a stored
	 * value.
	 */
	private boolean onWifi = true;
	public Integer errorCode = null;
	public Long timestamp = 0L;

	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static TYApplication instance = null;
	private UserInfo userInfo, partnerUserInfo;
	private PersistentCookieStore cookieStore;

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
		// Assigned before initBaiduMap so that MapEventListener, which reaches this object only
		// through getInstance, finds it set.
		instance = this;
		initBaiduMap(this);
		// Must follow initBaiduMap, because the MKSearch created in initLocation is initialised
		// with mapManager.
		initLocation();
		cookieStore = new PersistentCookieStore(this);
		SocializeConstants.APPKEY = getString(R.string.umeng_key);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	public static void initImageLoader(Context context) {
		// Images are cached on disk under MD5 file names in up to 50 MB (52,428,800 bytes), only
		// one size per image is kept in memory, and LIFO order loads the most recently requested
		// images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheExtraOptions(480, 800, null)
				.threadPriority(3)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 返回应用程序实例
	 */
	public static TYApplication getInstance() {
		return instance;
	}


	/**
	 * 上一次定位获取到的数据
	 *
	 * @return 如果上一次定位数据可用则返回数据的复制对象，否则返回全部值为0的对象
	 */
	public LocationData getLastLocationData() {
		LocationData data = null;
		// A zero in either coordinate counts as no fix: a fix at latitude 31.2, longitude 0 still
		// yields a fresh object with both values 0.
		if (locationData == null || (locationData.latitude == 0 || locationData.longitude == 0)) {
			data = new LocationData();
			data.latitude = 0;
			data.longitude = 0;
		} else {
			data = locationData.clone();
		}
		return data;
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}

	public void startLocation() {
		// Requires initLocation to have run, since locationClient is created there; stopLocation
		// unregisters the same listener, so start and stop can alternate.
		locationClient.registerLocationListener(locationListener);
		locationClient.start();
	}

	public void initBaiduMap(Context context) {
		// An existing manager is reused, but init runs again on every call and mapReady follows
		// the latest result.
		if (mapManager == null) {
			mapManager = new BMapManager(context);
		}
		boolean ret = mapManager.init(new MapEventListener());
		if (!ret) {
			Logger.error("Application", "BMapManager  初始化错误!");
			mapReady = false;
		} else {
			mapReady = true;
		}
	}

	private void initLocation() {
		locationClient = new LocationClient(this);
		locationData = new LocationData();
		LocationClientOption locationOption = new LocationClientOption();
		locationOption.setAddrType("all");
		locationOption.setOpenGps(true);
		locationOption.setCoorType("bd09ll");
		// A scan span of 10000 ms asks for a fix about every 10 seconds; the "all" address type
		// requests address details, which searchDrivingRoute reads through getAddrStr and getCity.
		locationOption.setScanSpan(10000);
		locationClient.setLocOption(locationOption);
		search = new MKSearch();
		search.init(mapManager, this);
	}


	public void searchDrivingRoute(String destination, double desLatitude, double desLongitude, RouteSearchListener listener) {
		// 尚无有效定位时不搜索
		if (lastLocation == null || lastLocation.getLatitude() == 0 || lastLocation.getLongitude() == 0) {
			return;
		}
		// A new MKSearch replaces the field on every search, so destroySearch reaches only the
		// most recent one.
		search = new MKSearch();
		search.init(mapManager, this);
		MKPlanNode startNode = new MKPlanNode();
		startNode.name = lastLocation.getAddrStr();
		// GeoPoint takes micro-degrees as int: a latitude of 39.915 becomes 39915000, and the cast
		// drops any fraction beyond six decimals.
		startNode.pt = new GeoPoint((int) (lastLocation.getLatitude() * 1E6), (int) (lastLocation.getLongitude() * 1E6));
		MKPlanNode endNode = new MKPlanNode();
		endNode.name = destination;
		endNode.pt = new GeoPoint((int) (desLatitude * 1E6), (int) (desLongitude * 1E6));
		search.drivingSearch(lastLocation.getCity(), startNode, destination, endNode);
		// The listener is kept after its result arrives, so every listener still registered
		// receives every later route result until clearDrivingListeners runs.
		if (listener != null)
			drivingListeners.add(listener);
	}

	public void destroySearch() {
		search.destory();
	}

	public void clearDrivingListeners() {
		drivingListeners.clear();
	}

	public void reverseGeocode(LocationData locData) {
		// The request is skipped when no MKSearch exists yet or either coordinate is 0, the same
		// no-fix test used elsewhere; the answer arrives in onGetAddrResult.
		if (search != null && locData != null && (locData.latitude != 0 && locData.longitude != 0)) {
			GeoPoint g = new GeoPoint((int) (locData.latitude * 1E6), (int) (locData.longitude * 1E6));
			search = new MKSearch();
			search.init(mapManager, this);
			search.reverseGeocode(g);
		}
	}

	public void addAddrListener(LocationCallback callback) {
		// A callback already registered is not added again, so a screen that starts locating
		// twice is not told twice.
		if (callback != null && !addrListeners.contains(callback))
			addrListeners.add(callback);
	}

	public void clearAddrListeners() {
		addrListeners.clear();
	}

	public void addLocationListener(com.quademex.listener.LocationListener callback) {
		// Unlike addAddrListener, no duplicate check is made, so a listener added twice is called
		// twice per fix.
		if (callback != null)
			locationCallbacks.add(callback);
	}

	public void clearLocationListeners() {
		locationCallbacks.clear();
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
		// The error code is shown in a toast, but listeners are still notified with result.strAddr
		// afterwards whenever a result is present.
		if (iError != 0) {
			Toast.makeText(TYApplication.this, String.format("错误号：%d", iError), Toast.LENGTH_LONG).show();
		}
		for (LocationCallback callback : addrListeners) {
			if (callback != null && result != null)
				callback.onLocationChanged(result.strAddr);
		}
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
		// Each registered listener gets the same result and error code, whichever
		// searchDrivingRoute call it was registered with.
		for (RouteSearchListener listener : drivingListeners) {
			if (listener != null)
				listener.onDrivingRouteResult(res, error);
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
	}

	public void clearImageCaches() {
		// Clears both the disk cache and the memory cache of the shared ImageLoader configured in
		// initImageLoader.
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	public UserInfo getUserInfo() {
		// Loaded lazily from ResponseCache on first access; if the cache yields null the field
		// stays null, and the lookup is repeated on the next call.
		if (userInfo == null) {
			userInfo = (UserInfo) ResponseCache.getDataObject(this, "Quademex_cache", "UserInfo", null);
		}
		return userInfo;
	}

	public void addSearchHistory(String keyword) {
		List<String> list = getSearchHistory();
		if (list == null)
			list = new ArrayList<String>();
		// A blank or already present keyword leaves the list unchanged, but the list is still
		// written back. With ten entries, adding "x" puts it first and drops the oldest, leaving
		// ten. The duplicate test compares the untrimmed keyword exactly.
		if (keyword != null && !keyword.trim().equals("")) {
			if (!list.contains(keyword)) {
				list.add(0, keyword);
				while (list.size() > 10) {
					list.remove(list.size() - 1);
				}
			}
		}
		Gson gson = new Gson();
		String jsonString = gson.toJson(list);
		ResponseCache.saveData(this, "Quademex_cache", "SearchHistoryCache", jsonString);
	}

	public void clearSearchHistory() {
		List<String> list = getSearchHistory();
		if (list == null) {
			list = new ArrayList<String>();
		} else {
			list.clear();
		}
		Gson gson = new Gson();
		String jsonString = gson.toJson(list);
		// The emptied list is saved as an empty JSON array instead of the entry being deleted, so
		// getSearchHistory later parses it to an empty list.
		ResponseCache.saveData(this, "Quademex_cache", "SearchHistoryCache", jsonString);
	}

	public List<String> getSearchHistory() {
		String jsonString = ResponseCache.getDataString(this, "Quademex_cache", "SearchHistoryCache", null);
		List<String> list = null;
		// A missing or empty stored string yields an empty list, so callers never receive null.
		if (jsonString != null && !jsonString.equals("")) {
			// The TypeToken subclass carries the generic List<String> type that Gson needs to
			// rebuild a typed list.
			Type typeOfT = new StringListTypeToken(this).getType();
			Gson gson = new Gson();
			list = gson.fromJson(jsonString, typeOfT);
		}
		if (list == null)
			list = new ArrayList<String>();
		return list;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
		// The field and the cached copy are updated together, so getUserInfo returns the same
		// value after a restart.
		ResponseCache.saveData(this, "Quademex_cache", "UserInfo", info);
	}

	public void setPartnerUserInfo(UserInfo info) {
		partnerUserInfo = info;
		// Stored under its own key, so getPartnerUserInfo's lazy load finds it after a restart.
		ResponseCache.saveData(this, "Quademex_cache", "PartnerUserInfo", info);
	}

	public UserInfo getPartnerUserInfo() {
		if (partnerUserInfo == null) {
			partnerUserInfo = (UserInfo) ResponseCache.getDataObject(this, "Quademex_cache", "PartnerUserInfo", null);
		}
		return partnerUserInfo;
	}

	/**
	 * Clears both in-memory users, the cookie store and both cached entries, so the getters' lazy
	 * loads find nothing afterwards.
	 */
	public void logout() {
		userInfo = null;
		partnerUserInfo = null;
		clearCookies();
		ResponseCache.delData(this, "Quademex_cache", "UserInfo");
		ResponseCache.delData(this, "Quademex_cache", "PartnerUserInfo");
	}

	public PersistentCookieStore getCookieStore() {
		return cookieStore;
	}

	public void clearCookies() {
		cookieStore.clear();
	}

	/**
	 * Receives fixes from locationClient while startLocation has it registered, copies
	 * coordinates, radius and direction into locationData, and passes each fix to every registered
	 * LocationListener.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				lastLocation = location;

				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				locationData.accuracy = location.getRadius();
				locationData.direction = location.getDerect();
				for (com.quademex.listener.LocationListener callback : locationCallbacks) {
					callback.onReceiveLocation(location);
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			// POI callbacks are only forwarded; they change neither lastLocation nor locationData.
			if (location != null) {
				for (com.quademex.listener.LocationListener callback : locationCallbacks) {
					callback.onReceivePoi(location);
				}
			}
		}
	}

	/**
	 * Static, so it holds no reference to the application and reaches it through getInstance when
	 * it updates permissionOk.
	 */
	public static class MapEventListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 are logged; other codes are ignored.
			if (iError == 2) {
				Logger.error("Application", "您的网络出错啦！");
			} else if (iError == 3) {
				Logger.error("Application", "输入正确的检索条件！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				Logger.error("Application",
						"请在 TYApplication.java"
								+ "文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError);
				TYApplication.getInstance().permissionOk = false;
			} else {
				TYApplication.getInstance().permissionOk = true;
			}
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Returns true when the wifi-only setting is off, or when it is on and wifi is connected;
		// with the setting on and wifi disconnected it returns false, whatever other networks are
		// up.
		if (!isOnWifi() || (wifi != null && wifi.isConnected())) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isOnWifi() {
		// The persisted value wins, with the current field as the default when nothing is stored,
		// and is copied back into the field.
		onWifi = ResponseCache.getDataBoolean(this, "Quademex_cache", "IsOnWifi", onWifi);
		return onWifi;
	}

	public void setOnWifi(boolean onWifi) {
		this.onWifi = onWifi;
		// Persisted so that isOnWifi returns the same value after a restart.
		ResponseCache.saveData(this, "Quademex_cache", "IsOnWifi", Boolean.valueOf(onWifi));
	}
}
