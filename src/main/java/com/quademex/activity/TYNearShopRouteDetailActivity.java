/*
 * Shows a map centred on the user's current location and starts a route search to a shop. The shop
 * comes from intent extras read at the start of initialize. If a full ShopPartner was passed, its
 * address and coordinates go straight to AppSession.searchRoute with routeListener. If only a
 * ShopPartnerItem was passed, the shop detail is first requested over HTTP, with
 * ShopRouteDetailHandler receiving the reply. The lifecycle hooks forward resume, pause, destroy
 * and saved state to the map view, which initialize creates and onDestroyHook tears down.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.os.Bundle;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParams;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.LocationMapView;
import com.quademex.exception.AppException;
import com.quademex.listener.RouteSearchListener;
import com.quademex.model.ShopPartner;
import com.quademex.model.ShopPartnerItem;
import com.quademex.util.AppUtils;

public class TYNearShopRouteDetailActivity extends TYBaseActivity {

	/**
	 * Assigned in initialize. Every lifecycle hook below calls it, and onDestroyHook clears it
	 * after destroying the view.
	 */
	LocationMapView mapView = null;	
	MapController mapController = null;
	private MyLocationOverlay locationOverlay = null;
	RouteOverlay routeOverlay = null;
	
	/**
	 * When this extra is present it takes precedence: the route is searched at once and no detail
	 * request is made.
	 */
	ShopPartner shopPartner;
	/**
	 * Used only when shopPartner is absent; its id keys the shop-detail request.
	 */
	private ShopPartnerItem shopPartnerItem;
	
	private AsyncHttpClient httpClient;
	Dialog loadingDialog;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		
		addContentLayout(R.layout.ui_nearly_shop_detail_route);
		
		setTitleRes(R.string.shop_detail_route_title);
        hideRightIcon();
        hideRightMapIcon();
        
        // Must run before the branch at the end of initialize, which decides between searching a
        // route and requesting shop detail.
        readIntentExtras();
        
		mapView = (LocationMapView)findViewById(R.id.bmapView);
		mapController = mapView.getController();
        mapController.setZoom(14.0F);
        mapController.enableClick(true);
        mapView.setBuiltInZoomControls(true);
        // The same location data drives both the my-location overlay and the initial map centre.
        LocationData locData = AppSession.getLocationData(); 
        locationOverlay = new MyLocationOverlay(mapView);
		locationOverlay.setData(locData);
		mapView.getOverlays().add(locationOverlay);
		locationOverlay.enableCompass();
        // GeoPoint takes integer microdegrees. For example, a latitude of 31.2304 becomes
        // (int)(31.2304*1e6) = 31230400, and the cast truncates any further digits.
        mapController.setCenter(new GeoPoint((int)(locData.latitude*1e6), (int)(locData.longitude*1e6)));
        mapView.refresh();
        
        if (shopPartner != null)
        {
        	// routeListener is a field initializer, so it is already set when initialize runs and
        	// is handed to the search here.
        	AppSession.searchRoute(shopPartner.getAddress(), shopPartner.getLat(), shopPartner.getLon(), routeListener);
        }
        else
        {
        	requestShopDetail();
        }
	}
	
	@Override
	protected void handleJumpParam() throws AppException {

		// The map view is resumed before the base class handles the jump parameters.
		mapView.onResume();
		
		super.handleJumpParam();
	}

	@Override
	public void onPauseHook () throws AppException
	{
		mapView.onPause();
		super.onPauseHook();
	}

	@Override
	public void onDestroyHook() throws AppException
	{
		// Map services are stopped before the view is destroyed and released afterwards. The
		// listener is then dropped so a late search result no longer holds this activity.
		AppSession.stopMapServices();
		mapView.destroy();
		mapView = null;
		mapController = null;
		AppSession.releaseMapServices();
		routeListener = null;
		super.onDestroyHook();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The base state is saved first, then the map view adds its own state to the same bundle.
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void finishPage() {
		
		finish();
	}

	/**
	 * Built with this activity so that route search results can reach it.
	 */
	RouteSearchListener routeListener = new RouteSearchResultListener(this);
	
	/**
	 * @Title readIntentExtras 
	 * @Description 读取跳转传参
	 */
	private void readIntentExtras() {
		shopPartner = (ShopPartner)getIntent().getSerializableExtra("ShopPartner");
		shopPartnerItem = (ShopPartnerItem)getIntent().getSerializableExtra("ShopPartnerItem");
	}

	private void requestShopDetail() {
		
		// Only the item-only case needs a detail fetch. If both extras are null, nothing is
		// requested and only the location map is shown.
		if(shopPartner == null && shopPartnerItem != null)
		{
			if(httpClient != null)
			{
				// Cancels any request still pending from this client, so at most one detail
				// request is in flight.
				httpClient.cancelRequests(this, true);
				httpClient = null;
			}
			
			if(shopPartnerItem != null)
			{
				// Reuses the dialog once it has been created instead of making a new one on every
				// request.
				if (loadingDialog != null) {
					loadingDialog.show();
				} else {
					loadingDialog = AppUtils.showLoadingDialog(this);
				}
	
				httpClient = new AsyncHttpClient();
				RequestParams _params = RequestParamsHelper.getPartnerDetailParams(shopPartnerItem.getId());
				httpClient.get("http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp", _params, new ShopRouteDetailHandler(this));
			}
		}
	}
}
