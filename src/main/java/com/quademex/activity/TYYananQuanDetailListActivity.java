/*
 * Shows a paged, pull-to-refresh list of detail rows for the NoOrPaidItem passed in the intent.
 * Pull-down refresh resets page to 1 and replaces the adapter's rows, while pull-up load increases
 * page and appends rows. Both go through loadDetails, which sends the signed-in user's id, the
 * item's id and the page number in a GET request. The shared mode field records which of the two
 * started the request, so showList knows whether to replace or append. showList also turns
 * pull-to-load off once a page comes back short or empty.
 */
package com.quademex.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.quademex.R;
import com.quademex.adapter.YananquanDetailListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.YananquanDetailItem;

import java.util.ArrayList;

public class TYYananQuanDetailListActivity extends TYBaseActivity implements XListView.XListViewListener{
	/**
	 * Values for mode; showList compares mode against REFRESH_MODE to choose between replacing and
	 * appending.
	 */
	private static final String REFRESH_MODE = "Refresh";
	private static final String LOADMORE_MODE = "Loadmore";

	XListView listView;
	private YananquanDetailListAdapter adapter;

	private AsyncHttpClient httpClient;

	private NoOrPaidItem item;

	/**
	 * One-based page number sent with each request; onRefresh resets it and onLoadMore increases
	 * it.
	 */
	int page = 1;
	String mode = REFRESH_MODE;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_yananquan_layout);
		hideRightMapIcon();
		hideRightIcon();
		setTitleRes(R.string.mine_yananquan_detail_title);

		bindViews();
		
		item = (NoOrPaidItem) getIntent().getSerializableExtra("NoOrPaidItem");
		// Loading starts only when a user is signed in and an item came in the intent, because
		// loadDetails reads both.
		if(application.getUserInfo() != null && item != null){
          listView.autoRefresh();	
         }
	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	private void bindViews() {
		listView = (XListView) findViewById(R.id.yananquan_listview);
		adapter = new YananquanDetailListAdapter(this);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setRefreshColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
	}

	void showList(ArrayList<YananquanDetailItem> list) {
		if (list == null || list.isEmpty()) {
			// An empty page means there is nothing more to load, so pull-up stays off and the rows
			// already shown are kept.
			listView.setPullLoadEnable(false); 
			return;
		}
		if(mode.equals(REFRESH_MODE)){
			adapter.setItems(list);
		}else{
			adapter.addItems(list);
		}
		// A page with fewer than 10 rows is taken as the last one: 7 rows turn load-more off,
		// while 10 rows leave it on.
		if (list.size() < 10) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	private void loadDetails(String userID, int page){
		httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(application.getCookieStore());
		httpClient.get(
				this,
				"http://www.groupbuy.example/app/api/couponapply.php?xa=tyapp",
				RequestParamsHelper.getYananquanDetailParams(userID,item.getId(),page),
				"application/x-www-form-urlencoded",
				new YananquanListLoadHandler(this));
	}

	@Override
	public void onRefresh() {
		page = 1;
		mode = REFRESH_MODE;
		// Load-more stays off while the first page loads; showList turns it back on if a full page
		// arrives.
		listView.setPullLoadEnable(false);
		if (application.getUserInfo() != null) {
			loadDetails(application.getUserInfo().getId(),page);
		}else{
			listView.stopRefresh();
            listView.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request, so the first pull-up after a refresh asks for page 2.
		page++;
		mode = LOADMORE_MODE;
		if (application.getUserInfo() != null) {
			loadDetails(application.getUserInfo().getId(),page);
		}else{
			listView.stopRefresh();
            listView.stopLoadMore();
		}
	}
}
