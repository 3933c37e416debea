/*
 * Shows nearby group-buy teams or partner shops as pins on a map centred on the session's current
 * location. initialize reads the intent extras, wires the toolbar, builds the map with a location
 * layer and a bubble popup layer, prepares the category and list popup windows, and then calls
 * loadNearby. In "all" mode loadNearby queries a server through an async HTTP client, whose
 * handlers parse the JSON and pass the data list to showResults. Otherwise it replays the lists
 * passed in the intent after a short delay. showResults rebuilds the pin layer from teamItems or
 * shopItems, and a tap on a pin indexes back into that same list to fill a bubble whose arrow
 * opens a detail screen.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.adapter.MapPopListAdapter;
import com.quademex.adapter.PopTypeAdapter;
import com.quademex.adapter.PopTypeDetailAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParams;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.LocationMapView;
import com.quademex.exception.AppException;
import com.quademex.listener.LocationListener;
import com.quademex.model.ConfigItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.ShopPartnerListResponse;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.TeamApplyResponse;
import com.quademex.util.AppUtils;
import com.quademex.util.CategoryUtils;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图模式附近显示团队或者商圈
 * 
 */
public class TYLocationMapActivity extends TYBaseActivity implements View.OnClickListener {

	private RelativeLayout mapRoot;
	
	private PopupOverlay popupOverlay = null;
	private PoiOverlay poiOverlay = null; // 兴趣点圖層
	private LocationMapView mapView = null;
	private MapController mapController = null;
	LocationOverlay locationOverlay = null;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	private ImageView backImage;
	private LinearLayout typeLayout;
	private LinearLayout refreshLayout;
	private LinearLayout locationLayout;
	private LinearLayout listLayout;
	
	TextView typeText;
	
	ConfigItem typeConfig;
	ConfigItem areaConfig;
	
	private ShopPartnerItem selectedShop;
	private TeamApplyItem selectedTeam;
	private GeoPoint poiPoint;
	
	LocationData locationData;
	
	private Bitmap markerBitmap;
	
	private View poiPopView;
	private TextView poiPopContent;
	private ImageView poiPopImage;
	private View poiPopArrow;
	private TextView poiPopTitle;
	
	PopupWindow popupWindow;
	private PopupWindow listPopupWindow;
	
	private boolean isAll;
	
	boolean isTeamApply;
	
	ArrayList<ShopPartnerItem> shopList = new ArrayList<ShopPartnerItem>();
	
	ArrayList<TeamApplyItem> teamList = new ArrayList<TeamApplyItem>();

	@Override
	protected void initialize(Bundle $savedInstanceState) throws AppException {
		super.initialize($savedInstanceState);
		markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_nearby_mappin_default);
		hideTitleBar();
		addContentLayout(R.layout.ui_direction_map);
		
		readIntentData();
		initTypeViews();
		initMap();
		initPopLists();
		
		loadNearby(typeConfig, areaConfig, 1);

	}
	
	/**
	 * In "all" mode the category selector, refresh and list buttons are active. Otherwise the
	 * label shows the passed category name when there is one, the selector gets no listener, and
	 * refresh and list are made INVISIBLE, so they still take up layout space. The refresh and
	 * list listeners are attached in both cases.
	 */
	private void initTypeViews() {
		mapRoot = (RelativeLayout) findViewById(R.id.map_rl);
		
		backImage = (ImageView) findViewById(R.id.map_back_img);
		typeLayout = (LinearLayout) findViewById(R.id.map_type_ll);
		refreshLayout = (LinearLayout) findViewById(R.id.map_refresh_ll);
		locationLayout = (LinearLayout) findViewById(R.id.map_location_ll);
		listLayout = (LinearLayout) findViewById(R.id.map_list_ll);
		
		typeText = (TextView) findViewById(R.id.map_type_txt);
		
		ImageView arrowView = (ImageView) findViewById(R.id.map_arrow);
		
		if(isAll) {
			typeText.setText("全部");
			typeLayout.setOnClickListener(this);
			arrowView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
		} else {
			if(typeConfig != null) {
				typeText.setText(typeConfig.getName());
			}
			typeLayout.setOnClickListener(null);
			arrowView.setVisibility(View.INVISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
			listLayout.setVisibility(View.INVISIBLE);
		}
		
		refreshLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}
	
	/**
	 * Registering locationListener with AppSession lets location updates reach this screen. The
	 * centre converts degrees to integer microdegrees by multiplying by 1e6 and truncating, e.g.
	 * latitude 31.2304 becomes 31230400.
	 */
	private void initMap() {
		mapView = (LocationMapView) findViewById(R.id.bmapView);
		mapController = mapView.getController();
		mapController.setRotationGesturesEnabled(false);
		mapController.setZoom(14);
		
		initPoiPop();
		
		AppSession.setLocationListener(locationListener);
		locationData = AppSession.getLocationData();

		locationOverlay = new LocationOverlay(mapView);
		locationOverlay.setData(locationData);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();

		mapController.setCenter(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)));
		
		mapView.refresh();
	}
	
	/**
	 * Both flags default to false when the extra is absent. The intent lists are copied into
	 * teamList and shopList only when present, so those lists may be empty but are never null.
	 * typeConfig and areaConfig stay null if not passed.
	 */
	private void readIntentData() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDefaultDisplayOptions();
		
		isAll = getIntent().getBooleanExtra("isAll", false);
		
		isTeamApply = getIntent().getBooleanExtra("isTeamApply", false);
		
		ArrayList<TeamApplyItem> teamItems = (ArrayList<TeamApplyItem>) getIntent().getSerializableExtra("TeamList");
		if(teamItems != null) {
			teamList.addAll(teamItems);
		}
		
		ArrayList<ShopPartnerItem> shopItems = (ArrayList<ShopPartnerItem>) getIntent().getSerializableExtra("ShopList");
		if(shopItems != null) {
			shopList.addAll(shopItems);
		}
		
		typeConfig = (ConfigItem) getIntent().getSerializableExtra("ConfigType");
		areaConfig = (ConfigItem) getIntent().getSerializableExtra("ConfigAreaType");
	}
	
	/**
	 * 初始化PopupOverlay
	 */
	private void initPoiPop() {
		// The bubble layout is chosen by isTeamApply. Only the team layout's image view is looked
		// up, so poiPopImage stays null in shop mode.
		MapPopupClickListener popListener = new MapPopupClickListener(this);
		popupOverlay = new PopupOverlay(mapView, popListener);
		
		if(isTeamApply) {
			poiPopView = getLayoutInflater().inflate(R.layout.ui_team_poi_pop, null);
			poiPopImage = (ImageView) poiPopView.findViewById(R.id.pop_img);
			poiPopArrow = (ImageView) poiPopView.findViewById(R.id.pop_arrow);
			poiPopTitle = (TextView) poiPopView.findViewById(R.id.pop_title_txt);
			poiPopContent = (TextView) poiPopView.findViewById(R.id.pop_content_txt);
		} else {
			poiPopView = getLayoutInflater().inflate(R.layout.ui_shop_poi_pop, null);
			poiPopArrow = poiPopView.findViewById(R.id.pop_arrow);
			poiPopTitle = (TextView) poiPopView.findViewById(R.id.pop_title_txt);
			poiPopContent = (TextView) poiPopView.findViewById(R.id.pop_content_txt);
		}
	}
	
	/**
	 * 初始化类型地图的PopupWindow
	 */
	private View typePopView;
	private LinearLayout popTypeLayout;
	private ListView popTypeListView;
	ListView popTypeItemListView;
	PopTypeAdapter popTypeAdapter;
	PopTypeDetailAdapter popTypeDetailAdapter;
	
	private View mapPopListView;
	private ListView mapPopList;
	private MapPopListAdapter mapPopListAdapter;
	
	/**
	 * Two detached views are inflated once here and reused by every popup window: the two-column
	 * category chooser and the result list. All adapters start empty and are filled in
	 * showTypePopup and showTeamListPopup.
	 */
	private void initPopLists() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取分类View
        typePopView = mInflater.inflate(R.layout.ui_pop_type_layout, null);
        popTypeLayout = (LinearLayout) typePopView.findViewById(R.id.pop_type_ll);
        popTypeListView = (ListView) typePopView.findViewById(R.id.pop_type_list);
        popTypeItemListView = (ListView) typePopView.findViewById(R.id.pop_type_item_list);
        //初始化分类Listview
        popTypeAdapter = new PopTypeAdapter(this);
        popTypeDetailAdapter = new PopTypeDetailAdapter(this);
        popTypeListView.setAdapter(popTypeAdapter);
        popTypeItemListView.setAdapter(popTypeDetailAdapter);
        
        // Single-choice mode keeps the chosen top-level category marked while its sub-list is
        // shown beside it.
        popTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        // 获取列表View
        mapPopListView = mInflater.inflate(R.layout.ui_map_poplist, null);
        mapPopList = (ListView) mapPopListView.findViewById(R.id.map_poplist);
        // 初始化列表ListView
        mapPopListAdapter = new MapPopListAdapter(this);
        mapPopList.setAdapter(mapPopListAdapter);
	}
	
	@Override
	protected void handleJumpParam() throws AppException {
		// Forwards the resume to the map view, mirroring the pause forwarded in onPauseHook.
		mapView.onResume();
		super.handleJumpParam();
	}
	
	@Override
	public void onPauseHook() throws AppException {
		mapView.onPause();
		super.onPauseHook();
	}
	
	@Override
	public void onDestroyHook() throws AppException {
		// clearOverlays needs mapView, so it must run before destroy. Nulling mapView afterwards
		// makes showResults return at once if a late network callback or the delayed task arrives
		// after this point.
		clearOverlays();
		mapView.destroy();
		popupOverlay = null;
		mapView = null;
		AppSession.release();
		super.onDestroyHook();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle $outState) {
		super.onSaveInstanceState($outState);
		// The map view stores its own state in the same bundle the activity saves, and restores it
		// from that bundle below.
		mapView.onSaveInstanceState($outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle $savedInstanceState) {
		super.onRestoreInstanceState($savedInstanceState);
		mapView.onRestoreInstanceState($savedInstanceState);
	}
	
	/**
	 * This is the single own-location layer. Because clearOverlays removes every overlay,
	 * showResults has to add it back each time.
	 */
	class LocationOverlay extends MyLocationOverlay {
		public LocationOverlay(MapView mapView) {
			super(mapView);
		}
		// 拦截定位图标的点击
		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}
	
	/**
	 * Pin indexes line up with list positions. showResults adds one OverlayItem per entry of the
	 * filtered list, in order, and fills only one of shopItems and teamItems, so a tap index maps
	 * straight back to its item.
	 */
	private class PoiOverlay extends ItemizedOverlay<OverlayItem> {
		
		public PoiOverlay(Drawable marker, MapView mMapView) {
			super(marker, mMapView);
		}
		
		@Override
		public boolean onTap(int $index) {
			OverlayItem $item = getItem($index);
			if(!shopItems.isEmpty() && teamItems.isEmpty()) {
				ShopPartnerItem partnerItem = shopItems.get($index);
				selectedShop = partnerItem;
				poiPopTitle.setText(partnerItem.getTitle());
				// Appending "" turns the address into a String; a null address would appear as the
				// text null.
				poiPopContent.setText(partnerItem.getAddress() + "");
				poiPopArrow.setOnClickListener(detailClickListener);
				poiPopArrow.setTag(partnerItem);
				
				GeoPoint p = $item.getPoint();
				popupOverlay.showPopup(poiPopView, p, markerBitmap.getHeight() - 5);
				mapController.animateTo(p);
			} else if(shopItems.isEmpty() && !teamItems.isEmpty()) {
				TeamApplyItem teamItem = teamItems.get($index);
				selectedTeam = teamItem;

				// The image loads asynchronously. When it arrives, ImageLoadedListener rebuilds
				// the bubble at poiPoint, which is why the point is stored just below.
				imageLoader.displayImage("http://www.groupbuy.example/static/" + teamItem.getImage(), poiPopImage, displayOptions, new ImageLoadedListener());
				poiPopTitle.setText(teamItem.getShort_title());
				poiPopContent.setText(teamItem.getTeam_price() + "");

				GeoPoint p = $item.getPoint();
				poiPoint = p;
				
				popupOverlay.showPopup(poiPopView, p, markerBitmap.getHeight() - 5);
				mapController.animateTo(p);
			}
			
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (popupOverlay != null) {
				popupOverlay.hidePop();
				mMapView.removeView(poiPopView);
			}
			return false;
		}
	}

	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View $v) {
			openDetail();
		}
		
	};

	/**
	 * Picks the detail screen by mode and passes the last tapped item. That item may still be null
	 * if no pin has been tapped.
	 */
	final void openDetail() {
		Intent i;
		if(isTeamApply) {
			i = new Intent(this, TYTuangouDetailActivity.class);
			i.putExtra("TeamApplyItem", selectedTeam);
		} else {
			i = new Intent(this, TYNearShopDetailActivity.class);
			i.putExtra("ShopPartnerItem", selectedShop);
		}
		startActivity(i);
	}

	/**
	 * This removes every overlay, including the location layer, so callers must add back any layer
	 * they still need. The bubble view is detached as well.
	 */
	private void clearOverlays() {
		if (poiOverlay != null) {
			poiOverlay.removeAll();
		}
		if (popupOverlay != null) {
			popupOverlay.hidePop();
		}
		mapView.getOverlays().clear();
		mapView.removeView(poiPopView);
		mapView.refresh();
	}
	
	/**
	 * The class of the first element decides between team and shop handling. Both display lists
	 * are cleared before refilling so PoiOverlay.onTap sees only one non-empty list. An empty or
	 * null result shows a toast and leaves the current pins in place.
	 */
	void showResults(ArrayList<?> $result) {
		if (mapView == null) {
			return;
		}
		if ($result == null || $result.isEmpty()) {
			Toast.makeText(this, getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
			return;
		}
		
		Object o = $result.get(0);
		
		if(o instanceof TeamApplyItem) {
			shopItems.clear();
			teamItems.clear();
			
			@SuppressWarnings("unchecked")
			ArrayList<TeamApplyItem> result = (ArrayList<TeamApplyItem>) $result;
			//过滤查询结果中没有经纬度的数据
			for(TeamApplyItem teamItem : result) {
				// Items with a null or empty longlat are dropped before pins are built. This keeps
				// marker index i equal to position i in teamItems.
				if(teamItem.getLonglat() != null && !"".equals(teamItem.getLonglat())) {
					teamItems.add(teamItem);
				}
			}
			
			// Old pins are cleared only after filtering and just before the new layer is built.
			clearOverlays();
			
			poiOverlay = new PoiOverlay(getResources().getDrawable(R.drawable.ic_nearby_mappin_default), mapView);
			
			for(int i=0; i<teamItems.size(); i++) {
				TeamApplyItem teamItem = teamItems.get(i);
				Logger.log("TeamApplyItem: " + teamItem.getLat() + " / " + teamItem.getLon());
				// Degrees become microdegrees, e.g. longitude 121.4737 becomes 121473700.
				GeoPoint point = new GeoPoint((int)(teamItem.getLat() * 1E6), (int)(teamItem.getLon() * 1E6));
				OverlayItem oItem = new OverlayItem(point, teamItem.getShort_title(), teamItem.getTeam_price() + "");
				// Each pin gets its own marker, chosen from the item's classify_pid.
				oItem.setMarker(getResources().getDrawable(AppUtils.getCategoryMarker(teamItem.getClassify_pid())));
				poiOverlay.addItem(oItem);
			}
			
			// The location layer is added back because clearOverlays removed it along with the old
			// pins.
			mapView.getOverlays().add(locationOverlay);
			mapView.getOverlays().add(poiOverlay);
			
			Logger.log("mPOIOverlay center: " + poiOverlay.getCenter());
			Logger.log("mPOIOverlay SpanE6: " + poiOverlay.getLatSpanE6() + " / " + poiOverlay.getLonSpanE6());
			
			// The map first zooms to the pins' latitude and longitude span, then animates to their
			// centre, so all kept pins fit on screen.
			mapController.zoomToSpan(poiOverlay.getLatSpanE6(), poiOverlay.getLonSpanE6());
			mapController.animateTo(poiOverlay.getCenter());
			
			mapView.refresh();
		} else if(o instanceof ShopPartnerItem) {
			shopItems.clear();
			teamItems.clear();
			
			@SuppressWarnings("unchecked")
			ArrayList<ShopPartnerItem> result = (ArrayList<ShopPartnerItem>) $result;
			for(ShopPartnerItem shopItem : result) {
				// The same longlat filter as the team branch, so pin indexes match shopItems.
				if(shopItem.getLonglat() != null && !"".equals(shopItem.getLonglat())) {
					shopItems.add(shopItem);
				}
			}
			
			clearOverlays();
			
			poiOverlay = new PoiOverlay(getResources().getDrawable(R.drawable.ic_nearby_mappin_default), mapView);
			
			for(int i=0; i<shopItems.size(); i++) {
				ShopPartnerItem shopItem = shopItems.get(i);
				Logger.log("ShopPartnerItem: " + shopItem.getLat() + " / " + shopItem.getLon());
				GeoPoint point = new GeoPoint((int)(shopItem.getLat() * 1E6), (int)(shopItem.getLon() * 1E6));
				OverlayItem oItem = new OverlayItem(point, shopItem.getTitle(), shopItem.getAddress());
				oItem.setMarker(getResources().getDrawable(AppUtils.getCategoryMarker(shopItem.getClassify_pid())));
				poiOverlay.addItem(oItem);
			}
			
			mapView.getOverlays().add(locationOverlay);
			mapView.getOverlays().add(poiOverlay);
			
			Logger.log("mPOIOverlay center: " + poiOverlay.getCenter());
			Logger.log("mPOIOverlay SpanE6: " + poiOverlay.getLatSpanE6() + " / " + poiOverlay.getLonSpanE6());
			
			mapController.zoomToSpan(poiOverlay.getLatSpanE6(), poiOverlay.getLonSpanE6());
			mapController.animateTo(poiOverlay.getCenter());
			
			mapView.refresh();
		}	
	}
	
	/**
	 * Both callbacks dismiss the loading dialog shown by loadNearby. Only a response whose state
	 * is "1000" reaches showResults; any other state, or invalid JSON, shows the no-result toast.
	 */
	protected class TeamApplyResponseHandler extends AsyncHttpResponseHandler {

		public TeamApplyResponseHandler() {
		}

		@Override
		public void onSuccess(int $statusCode, String $content) {
			super.onSuccess($statusCode, $content);
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Logger.info(TYLocationMapActivity.this.getClass().getSimpleName(), "TeamApply : " + $content);
			if($content != null && AppUtils.isValidJson($content)) {
				try {
					// The JSONObject round trip is the step that can throw the JSONException
					// caught below.
					JSONObject obj = new JSONObject($content);
					TeamApplyResponse response = JsonUtils.fromJson(obj.toString(), TeamApplyResponse.class);
					if("1000".equals(response.getState())) {
						showResults(response.getData());
					} else {
						Toast.makeText(TYLocationMapActivity.this, getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(TYLocationMapActivity.this, getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}	
			} else {
				Toast.makeText(TYLocationMapActivity.this, getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(Throwable $error, String $content) {
			super.onFailure($error, $content);
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Toast.makeText(TYLocationMapActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
			$error.printStackTrace();
		}
		
	}
	
	/**
	 * Runs only for a non-null bitmap while the bubble layer still exists. It hides the current
	 * bubble, inflates a fresh team layout, fills it from selectedTeam or else selectedShop, and
	 * shows it at poiPoint. The poiPop fields now point to the new views, so later taps fill those
	 * views.
	 */
	private class ImageLoadedListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		
		@Override
		public void onLoadingComplete(String $imageUri, View $view, Bitmap $loadedImage) {
			if($loadedImage != null) {
				if(popupOverlay != null) {
					popupOverlay.hidePop();
					mapView.removeView(poiPopView);
					
					poiPopView = getLayoutInflater().inflate(R.layout.ui_team_poi_pop, null);
					poiPopImage = (ImageView) poiPopView.findViewById(R.id.pop_img);
					poiPopArrow = (ImageView) poiPopView.findViewById(R.id.pop_arrow);
					poiPopTitle = (TextView) poiPopView.findViewById(R.id.pop_title_txt);
					poiPopContent = (TextView) poiPopView.findViewById(R.id.pop_content_txt);
					
					poiPopImage.setImageBitmap($loadedImage);
					if(selectedTeam != null) {
						poiPopTitle.setText(selectedTeam.getShort_title());
						poiPopContent.setText(selectedTeam.getTeam_price() + "");
					} else if(selectedShop != null) {
						poiPopTitle.setText(selectedShop.getTitle());
						poiPopContent.setText(selectedShop.getAddress() + "");
						poiPopArrow.setOnClickListener(detailClickListener);
						poiPopArrow.setTag(selectedShop);
					}
					
					popupOverlay.showPopup(poiPopView, poiPoint, markerBitmap.getHeight() - 5);
				}
			}
		}
	}
	
	private Dialog loadingDialog;
	private AsyncHttpClient httpClient;
	
	private ArrayList<TeamApplyItem> teamItems = new ArrayList<TeamApplyItem>();
	private ArrayList<ShopPartnerItem> shopItems = new ArrayList<ShopPartnerItem>();
	
	/**
	 * typeConfig is overwritten first, so the refresh button repeats the last chosen category. In
	 * "all" mode each call makes a new client and sends the team or partner request. A non-"all"
	 * screen ignores the arguments and only replays the intent lists 800 ms later.
	 */
	void loadNearby(ConfigItem $category, ConfigItem $region, int $page) {
		typeConfig = $category;
		httpClient = new AsyncHttpClient();
		
		LocationData locData = AppSession.getLocationData();
		
		if(isAll) {
			if(isTeamApply) {
				String url = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
				RequestParams params = RequestParamsHelper.getAllTeamApplyWithMapParams($category, $region, locData.latitude, locData.longitude, $page, 0);
				httpClient.get(url, params, new TeamApplyResponseHandler());
			} else {
				String url = "http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp";
				RequestParams params;
				// For shops, a null region selects the map parameter set. A given region selects
				// the list parameter set with that region's distance.
				if($region == null) {
					params = RequestParamsHelper.getPartnerApplyListWithMapParams(0, typeConfig, null, locData.latitude, locData.longitude, $page);
				} else {
					// When a region is given, its distance is sent as a string radius.
					params = RequestParamsHelper.getPartnerApplyListParams(0, typeConfig, null, $region.getDistance() + "", locData.latitude, locData.longitude, $page, "1");
				}
				httpClient.get(url, params, new ShopPartnerResponseHandler());
			}
			
			// The dialog is created once and re-shown on later calls. Each response handler
			// dismisses it.
			if(loadingDialog == null) {
				loadingDialog = AppUtils.showLoadingDialog(this);
			} else {
				loadingDialog.show();
			}
		} else {
			new Handler().postDelayed(new DelayedLoadTask(this), 800L);
		}
	}
	
	/**
	 * The task holds only a weak reference, so a pending post does not keep the activity alive. If
	 * the activity has been collected, run does nothing.
	 */
	private static class DelayedLoadTask implements Runnable {
		private WeakReference<TYLocationMapActivity> mActivity;

		public DelayedLoadTask(TYLocationMapActivity aActivity) {
			mActivity = new WeakReference<TYLocationMapActivity>(aActivity);
		}

		@Override
		public void run() {
			TYLocationMapActivity activity = mActivity.get();
			if (activity == null) {
				return;
			}
			// Shows the intent-supplied list that matches the mode; showResults then filters and
			// indexes it like a server result.
			activity.showResults(activity.isTeamApply ? activity.teamList : activity.shopList);
		}
	}
	
	private class ShopPartnerResponseHandler extends AsyncHttpResponseHandler {

		public ShopPartnerResponseHandler() {
		}

		@Override
		public void onSuccess(int $statusCode, String $content) {
			super.onSuccess($statusCode, $content);
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Logger.debug("Nearly response: ", $content);
			if($content != null && AppUtils.isValidJson($content)) {
				// The content is parsed straight into ShopPartnerListResponse. State "1000" shows
				// the results; any other state shows the no-result toast.
				ShopPartnerListResponse response = JsonUtils.fromJson($content, ShopPartnerListResponse.class);
					
				if("1000".equals(response.getState())) {
					showResults(response.getData());
				} else {
					Toast.makeText(TYLocationMapActivity.this, getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(TYLocationMapActivity.this, getString(R.string.no_result_error), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(Throwable $error, String $content) {
			super.onFailure($error, $content);
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Logger.debug("TEST", "Nearly onFailure: " + $content);
			$error.printStackTrace();
			Toast.makeText(TYLocationMapActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Created with the activity and registered with AppSession in initMap.
	 */
	private LocationListener locationListener = new LocationUpdateListener(this);
	/**
	 * The sub-list stays hidden until a top-level category is picked. The top-level items are
	 * reloaded from CategoryUtils each time. A new PopupWindow is created for every call and
	 * dropped 8 pixels below the type selector.
	 */
	private void showTypePopup() {
		
		popTypeLayout.setGravity(Gravity.LEFT);
		
		popTypeItemListView.setVisibility(View.INVISIBLE);
		
		popTypeAdapter.replaceTopLevelItems((ArrayList) CategoryUtils.getCategories(), 0);
		popupWindow = AppUtils.createPopupWindow(this, typePopView, R.style.popwindow_anim_style, false, true);
		popupWindow.showAsDropDown(typeLayout, 0, 8);
		
		popTypeListView.setOnItemClickListener(popTypeItemClickListener);
		popTypeItemListView.setOnItemClickListener(popTypeDetailClickListener);
	}
	
	/**
	 * Acts only in team mode and only when at least one team is displayed. In shop mode, or with
	 * no team pins, the list button does nothing. The list shows the filtered teamItems, centred
	 * over the map root.
	 */
	private void showTeamListPopup() {
		if(isTeamApply && !teamItems.isEmpty()) {
			mapPopListAdapter.setData(teamItems);
			listPopupWindow = AppUtils.createPopupWindow(this, mapPopListView, R.style.popwindow_fadeanim_style, false, true);
			listPopupWindow.showAtLocation(mapRoot, Gravity.CENTER, 0, 0);
			mapPopList.setOnItemClickListener(teamListItemClickListener);
		}
	}
	
	private AdapterView.OnItemClickListener teamListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> $parent, View $view, int $position, long $id) {
			// The list popup is dismissed before the detail screen for the tapped team is opened.
			TeamApplyItem teamItem = (TeamApplyItem) $parent.getItemAtPosition($position);
			listPopupWindow.dismiss();
			Intent i = new Intent(TYLocationMapActivity.this, TYTuangouDetailActivity.class);
			i.putExtra("TeamApplyItem", teamItem);
			startActivity(i);
		}	
	};
	
	private AdapterView.OnItemClickListener popTypeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> $parent, View $view,
				int $position, long $id) {
			// The pid test is reversed between modes. In team mode a category whose pid is not "0"
			// loads at once, and one with pid "0" expands its subcategories. In shop mode a pid
			// other than "0" expands, and pid "0" loads. Each load passes a null region.
			ConfigItem selectConfig = (ConfigItem) $parent.getItemAtPosition($position);
			if(isTeamApply) {
				if(!"0".equals(selectConfig.getPid())) {
					typeText.setText(selectConfig.getName());
					popupWindow.dismiss();
					loadNearby(selectConfig, null, 1);
				} else {
					popTypeItemListView.setVisibility(View.VISIBLE);
					popTypeDetailAdapter.setData(CategoryUtils.getSubCategories(selectConfig.getId()), 0);
				}
			} else {
				if(!"0".equals(selectConfig.getPid())) {
					popTypeItemListView.setVisibility(View.VISIBLE);
					popTypeDetailAdapter.setData(CategoryUtils.getSubCategories(selectConfig.getId()), 0);
				} else {
					typeText.setText(selectConfig.getName());
					popupWindow.dismiss();
					loadNearby(selectConfig, null, 1);
				}
			}
		}
	};
	
	private AdapterView.OnItemClickListener popTypeDetailClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> $parent, View $view,
				int $position, long $id) {
			// Only shop mode reacts here, and only for a sub-item whose pid is not "0". Team mode
			// ignores taps on the sub-list.
			ConfigItem configItem = (ConfigItem) $parent.getItemAtPosition($position);
			if(!isTeamApply) {
				if(!"0".equals(configItem.getPid())) {
					typeText.setText(configItem.getName());
					popupWindow.dismiss();
					loadNearby(configItem, null, 1);
				}
			}
		}
	};

	@Override
	public void onClick(View $v) {
		switch ($v.getId()) {
		case R.id.map_back_img:
			finish();
			break;

		case R.id.map_type_ll:
			showTypePopup();
			break;
			
		case R.id.map_refresh_ll:
			// 查询当前位置附近
			loadNearby(typeConfig, areaConfig, 1);
			break;
			
		case R.id.map_location_ll:
			// Recentres on the locationData field at zoom 14, with the same microdegree conversion
			// as initMap.
			mapController.setZoom(14);
			mapController.animateTo(new GeoPoint((int) (locationData.latitude * 1e6), (int) (locationData.longitude * 1e6)));
			mapView.refresh();
			break;
		
		case R.id.map_list_ll:
			showTeamListPopup();
			break;

		default:
			break;
		}
	}
}
