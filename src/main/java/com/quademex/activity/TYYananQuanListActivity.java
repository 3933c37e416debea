/*
 * Shows the user's coupon orders in two tabs: left is type 1 and right is type 2. Each tab has its
 * own adapter, which keeps its own rows, page counter and loaded state. Tab clicks reach
 * loadContent through the title bar's loader hook, and loadContent swaps the adapter. Refresh and
 * load-more request the current tab's page, and NoOrPaidListHandler passes the reply to showList.
 * Tapping a row opens its detail list.
 */
package com.quademex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.YananquanListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.listener.ContentLoader;
import com.quademex.model.NoOrPaidItem;

import java.util.ArrayList;

public class TYYananQuanListActivity extends TYBaseActivity implements
		AdapterView.OnItemClickListener, ContentLoader ,XListView.XListViewListener{
	private static final String REFRESH_MODE = "Refresh";
	private static final String LOADMORE_MODE = "Loadmore";

	XListView listView;
	private YananquanListAdapter currentAdapter;
	private YananquanListAdapter rightAdapter;
	private YananquanListAdapter leftAdapter;

	private AsyncHttpClient httpClient;

	/**
	 * Set before each request and read by showList to choose between replacing and appending.
	 */
	String mode = REFRESH_MODE;

	/**
	 * Sent with every list request and used to pick the adapter; 1 is the left tab, 2 the right.
	 */
	private int type = 1;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_yananquan_layout);
		showMiddleTexts("   延安券  ",
				getString(R.string.mine_yananquan_cointitle));
		hideTitle();
		hideRightIcon();
		rightIconLayout.setVisibility(View.GONE);
		// Registers this activity as the title bar's loader, so tab clicks call loadContent.
		this.setLoader(this);
		bindViews();
		if (application.getUserInfo() != null) {
			listView.autoRefresh();
		}

	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	private void bindViews() {
		listView = (XListView) findViewById(R.id.yananquan_listview);
		rightAdapter = new YananquanListAdapter(this);
		leftAdapter = new YananquanListAdapter(this);
		// Both adapters are created up front, so switching tabs keeps each tab's rows and page.
		currentAdapter = getAdapterByType(type);
		listView.setAdapter(currentAdapter);
		listView.setRefreshColor(Color.parseColor(getString(R.color.TextRed)));
		listView.setDivider(null);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
	}

	void showList(ArrayList<NoOrPaidItem> list) {
		if (list == null || list.isEmpty()) {
			listView.setPullLoadEnable(false);
			return;
		}
		if (mode.equals(REFRESH_MODE)) {
			currentAdapter.setItems(list);
		} else {
			currentAdapter.addItems(list);
		}
		if (list.size() < 10) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
		// The page advances only after a non-empty reply. Example: refresh sets page 1, 10 rows
		// arrive, page becomes 2, and the next load-more asks for page 2. An empty reply leaves
		// the page as it was.
		currentAdapter.setPage(currentAdapter.getPage() + 1);
	}

	private void loadList(String userID, int page) {
		httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(application.getCookieStore());
		httpClient.get(this, "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp",
				RequestParamsHelper.getAllYananquanListParams(userID, page,
						type), "application/x-www-form-urlencoded",
				new NoOrPaidListHandler(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The row is read from whichever adapter is attached now, which changes with the tab.
		NoOrPaidItem noOrPaidItem = (NoOrPaidItem) ((Adapter) adapterView
				.getAdapter()).getItem(position);
		if (noOrPaidItem != null) {
			Intent intent = new Intent(TYYananQuanListActivity.this,
					TYYananQuanDetailListActivity.class);
			intent.putExtra("NoOrPaidItem", noOrPaidItem);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Resets only the current tab's counter; the other tab keeps its page.
		currentAdapter.setPage(1);
		listView.setPullLoadEnable(false);
		mode = REFRESH_MODE;
		listView.setPullLoadEnable(false);
		if (application.getUserInfo() != null) {
			loadList(application.getUserInfo().getId(), currentAdapter.getPage());
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more leaves the page alone and uses the counter that showList already advanced.
		mode = LOADMORE_MODE;
		if (application.getUserInfo() != null) {
			loadList(application.getUserInfo().getId(), currentAdapter.getPage());
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void loadContent(View v) {
		// A view with any other id leaves type unchanged, and the current adapter is simply
		// re-attached.
		switch (v.getId()) {
		case R.id.middle_right_txt:
			type = 2;

			break;
		case R.id.middle_left_txt:
			type = 1;
			break;
		}
		currentAdapter = getAdapterByType(type);
		listView.setAdapter(currentAdapter);
		// A tab's first visit triggers a load; after that, switching back only redraws the rows it
		// already has.
		if (!currentAdapter.isLoaded()) {
			listView.autoRefresh();
		} else {
			currentAdapter.refresh();
		}
	}

	private YananquanListAdapter getAdapterByType(int type) {
		// Any type other than 2 maps to the left adapter.
		return type == 2 ? rightAdapter : leftAdapter;
	}
}
