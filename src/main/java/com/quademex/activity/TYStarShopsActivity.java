/*
 * Shows a pull-to-refresh list of star shops and opens the shop detail screen for a tapped entry.
 * Each refresh calls loadStarShops, which sends a GET with the session cookies and passes the
 * response to a StarShopsResponseHandler built with this activity. setShops puts a non-empty
 * result into the adapter. Loading more pages is disabled, and onLoadMore does nothing.
 */
package com.quademex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.StarShopListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.ShopPartnerItem;
import com.quademex.model.StarShopItem;

import java.util.ArrayList;

public class TYStarShopsActivity extends TYBaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private StarShopListAdapter shopAdapter;

	XListView listView;

	private AsyncHttpClient httpClient;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_starshops_layout);
		hideRightMapIcon();
		hideRightIcon();
		setTitleRes(R.string.mine_startshops_title);

		initListView();

		listView.startRefresh();
	}

	@Override
	protected void finishPage() {
		finish();
	}

	private void initListView() {
		listView = (XListView) findViewById(R.id.starshops_list);
		shopAdapter = new StarShopListAdapter(this);

		listView.setAdapter(shopAdapter);
		listView.setRefreshTextColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
	}

	void setShops(ArrayList<StarShopItem> items) {
		// A null or empty result leaves the shops already shown in place instead of clearing the
		// list.
		if ((items != null) && (!items.isEmpty())) {
			shopAdapter.replaceItems(items);
		}
	}

	private void loadStarShops() {
		httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(AppSession.getCookieStore());

		String url = "http://www.groupbuy.example/app/api/partnerapply.php?xa=tyapp";
		httpClient.get(this, url, RequestParamsHelper.getStarShopsParams(),
				"application/x-www-form-urlencoded",
				new StarShopsResponseHandler(this));
	}

	@Override
	public void onRefresh() {
		loadStarShops();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up through the adapter the parent reports, and a null item is
		// ignored.
		Adapter adapter = (Adapter) parent.getAdapter();
		StarShopItem shop = (StarShopItem) adapter.getItem(position);
		if (shop != null) {
			Intent intent = new Intent(this, TYNearShopDetailActivity.class);
			// The detail screen receives a ShopPartnerItem that carries only the shop id, under
			// the "ShopPartnerItem" extra.
			ShopPartnerItem partner = new ShopPartnerItem();
			partner.setId(shop.getId());
			intent.putExtra("ShopPartnerItem", partner);
			startActivity(intent);
		}
	}

}
