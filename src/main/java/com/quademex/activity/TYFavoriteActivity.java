/*
 * Shows the signed-in user's favorites in two tabs, deals and shops, each backed by its own
 * FavoriteAdapter. Each adapter keeps its own items, page number and edit mode while the other tab
 * is shown. listType selects the tab and adapter points at the matching adapter, so both must
 * change together, as loadContent does. A refresh resets the page to 1 and calls loadFavorites.
 * showFavorites takes a loaded page, replaces or appends its items, and advances the page for the
 * next load-more. Deleting a row removes it from the adapter first and then asks the server to
 * drop it.
 */
package com.quademex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.quademex.R;
import com.quademex.adapter.FavoriteAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.component.XListView.XListViewListener;
import com.quademex.exception.AppException;
import com.quademex.exception.InitializeException;
import com.quademex.listener.ContentLoader;
import com.quademex.listener.ItemDeleteCallback;
import com.quademex.model.FavoriteItem;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.TeamApplyItem;

import java.util.List;

public class TYFavoriteActivity extends TYBaseActivity implements OnClickListener, OnItemClickListener,ItemDeleteCallback, ContentLoader, XListViewListener{
	
	XListView listView;
	FavoriteAdapter adapter;
	private FavoriteAdapter teamAdapter;
	private FavoriteAdapter partnerAdapter;
	/**
	 * 1 selects the deal tab and 2 the shop tab; onRefresh and onLoadMore send "partner" for 2 and
	 * "team" for any other value.
	 */
	int listType = 1;
	/**
	 * Holds the client of the latest list request so that a new load can cancel it first; delete
	 * requests use a client of their own.
	 */
	private AsyncHttpClient httpClient;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException{
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_tuangou_favoritelist_layout);
		showMiddleTexts(getString(R.string.mine_team_favorite_title),getString(R.string.mine_partner_favorite_title));
		hideTitle();
		setRightIconsVisible(true);

		hideRightIcon();
		rightIconLayout.setVisibility(View.GONE);
		rightRectLayout.setVisibility(View.VISIBLE);
		setLoader(this);
		
		initListView();
		initPlaceholder();
		// adapter is assigned in initListView, so that call must come before this one.
		adapter.setPage(1);
		listView.startRefresh();
		setRightMapClickable(false);
	}

	private void initPlaceholder() {
	}

	// type 2 shows favorite shops, any other value favorite deals
	private FavoriteAdapter getAdapterForType(int type){
		return type == 2 ? partnerAdapter : teamAdapter;
	}
	private void initListView(){
		listView = (XListView) findViewById(R.id.favorite_listview);
		partnerAdapter = new FavoriteAdapter(this, true);
		teamAdapter = new FavoriteAdapter(this, false);
		partnerAdapter.setCallback(this);
		teamAdapter.setCallback(this);
		// listType starts at 1, so the deal adapter is shown first.
		adapter = getAdapterForType(listType);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		
		listView.setPullRefreshEnable(true);
		// Load-more stays off until showFavorites sees a full page.
		listView.setPullLoadEnable(false);
		listView.setTextColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setXListViewListener(this);
		
		listView.setOnItemClickListener(this);
	}
	
	void showFavorites(List<FavoriteItem> newItems) {
		if(newItems == null || newItems.isEmpty()){
			//如果第一页为空，则不显示“编辑”按钮。
			listView.setPullLoadEnable(false);
			rightRectText.setVisibility(View.GONE);
		} else {
			rightRectText.setVisibility(View.VISIBLE);
			rightRectText.setText(getString(R.string.mine_no_paid_edit));
			if (adapter.getPage() == 1) {
				adapter.setItems(newItems);
			} else {
				adapter.addItems(newItems);
			}
			// A page of 10 or more items means more may follow. For example, 10 items on page 1
			// replace the list, enable load-more and set the page to 2. Then 7 items on page 2 are
			// appended, disable load-more and set the page to 3.
			if (newItems.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}

			adapter.setPage(adapter.getPage() + 1);
		}
	}
	void loadFavorites(String type, int page) {
		// Cancels any list request still running, so only the latest list request stays active.
		if(httpClient != null){
			httpClient.cancelRequests(this, true);
			httpClient = null;
		}
		httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(AppSession.getCookieStore());
		httpClient.get(this, "http://www.groupbuy.example/app/api/favoriteapply.php?xa=tyapp", RequestParamsHelper.getFavoriteListParams(type, page), "application/x-www-form-urlencoded", new FavoriteListResponseHandler(this));
	}
	
	/**
	 * Runs on its own client, so a following list load does not cancel it; FavoriteRefreshHandler
	 * receives the result.
	 */
	private void removeFavorite(String uid, String fid) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(AppSession.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/favoriteapply.php?xa=tyapp", RequestParamsHelper.getRemoveFavoriteParams(uid, fid),"application/x-www-form-urlencoded", new FavoriteRefreshHandler(this));
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the adapter attached to the list, so it belongs to the tab
			// being shown.
			FavoriteItem item = (FavoriteItem)parent.getAdapter().getItem(position);
			if (item != null) {
				if (listType == 2) { // 商家
					// Only the partner id is carried over to the shop page.
					ShopPartnerItem spi = new ShopPartnerItem();
					spi.setId(item.getPartner_id());
					Intent i = new Intent(this, TYNearShopDetailActivity.class);
					i.putExtra("ShopPartnerItem", spi);

					startActivity(i);
				} else if (listType == 1) { // 团购
					// The deal page gets a TeamApplyItem copied field by field from the favorite.
					TeamApplyItem tai = new TeamApplyItem();
					tai.setPartner_name(item.getPartner_name());
					tai.setShort_title(item.getShort_title());
					tai.setTeam_id(item.getTeam_id());
					tai.setPartner_id(item.getPartner_id());
					tai.setMarket_price(item.getMarket_price());
					tai.setTeam_price(item.getTeam_price());
					tai.setNow_number(item.getNow_number());
					tai.setChannel(item.getChannel());

					Intent i = new Intent(this, TYTuangouDetailActivity.class);
					i.putExtra("TeamApplyItem", tai);

					startActivity(i);
				}
			}
	}
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onItemDelete(int position) {
		// The row leaves the list before the server request is made. When removeItem yields null,
		// nothing is sent and the edit label is hidden instead.
		FavoriteItem item = adapter.removeItem(position);
		if(item != null){
			removeFavorite(AppSession.getUserInfo().getId(), item.getFid());
		}else{
			rightRectText.setVisibility(View.GONE);
		}
	}


	@Override
	public void onRefresh() {
		// Always restarts from page 1 so the reply replaces the list. Without a signed-in user no
		// request is made and the login screen opens.
		adapter.setPage(1);
		listView.setPullLoadEnable(false);
		if (AppSession.getUserInfo() != null) {
			loadFavorites(listType == 2 ? "partner":"team", adapter.getPage());
		} else {
			Intent i = new Intent(this, TYLoginActivity.class);
			startActivity(i);
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for the page that showFavorites advanced to after the last load.
		loadFavorites(listType == 2 ? "partner" : "team", adapter.getPage());
	}
	@Override
	public void loadContent(View v) {
		// Leaves edit mode on the tab being left and restores its edit label before switching.
		if(adapter.isEditMode()){
			rightRectText.setText(getString(R.string.mine_no_paid_edit));
			adapter.setEditMode(!adapter.isEditMode());
		}
		switch (v.getId()) {
		case R.id.middle_left_txt:
			listType = 1;
			break;
		case R.id.middle_right_txt:
			listType = 2;
			break;
		default:
			break;
		}
		adapter = getAdapterForType(listType);
		listView.setAdapter(adapter);
		// An adapter not yet loaded triggers a refresh from page 1; a loaded one is redrawn from
		// the items it kept.
		if (!adapter.isLoaded()) {
			listView.startRefresh();
		}else{
			adapter.refresh();
		}
	}

	@Override
	protected void onViewReady() {
		// Toggles edit mode for the shown tab. The label becomes mine_no_paid_finish when editing
		// starts and mine_no_paid_edit when it ends.
		if(adapter != null){
			if(adapter.isEditMode()){
				rightRectText.setText(getString(R.string.mine_no_paid_edit));
			}else{
				rightRectText.setText(getString(R.string.mine_no_paid_finish));
			}
			adapter.setEditMode(!adapter.isEditMode());
		}
	}
}
