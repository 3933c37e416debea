package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quademex.R;
import com.quademex.adapter.NoPaidListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.listener.ItemDeleteCallback;
import com.quademex.model.NoOrPaidItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

/**
 * @ClassName TYNoPaidListActivity
 * @Description 我的未付款订单页面
 */
public class TYNoPaidListActivity extends TYBaseActivity implements
		AdapterView.OnItemClickListener, ItemDeleteCallback, XListView.XListViewListener {

	/**
	 * Compared with equals against loadMode in showList, so only the string content matters.
	 */
	private static final String REFRESH_TAG = "Refresh";
	private static final String LOADMORE_TAG = "Loadmore";
	
	XListView listView;
	NoPaidListAdapter adapter;

	private AsyncHttpClient httpClient;
	Dialog loadingDialog;

	/**
	 * One-based page index: reset to 1 on refresh and incremented before each load-more request.
	 */
	int pageNumber = 1;
	String loadMode = REFRESH_TAG;
	
	/**
	 * Given to the adapter in initContentViews as the click listener for each row's pay action.
	 */
	private View.OnClickListener itemEditListener = new NoPaidPayClickListener(this);

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		addContentLayout(R.layout.ui_no_paid_layout);

		hideRightMapIcon();
		hideRightIcon();

		setTitleRes(R.string.mine_nopaid_title);

		// Swaps the icon button for the text button that shows the edit and finish labels.
		rightIconLayout.setVisibility(View.GONE);
		rightRectLayout.setVisibility(View.VISIBLE);

		initContentViews();

		// With no logged-in user the list is never started and stays empty.
		if (AppSession.getLoginUser() != null) {
			listView.startRefresh();
		}
	}

	private void initContentViews() {

		listView = (XListView) findViewById(R.id.no_paid_listview);
		adapter = new NoPaidListAdapter(this);
		adapter.setItemClickListener(itemEditListener);
		listView.setAdapter(adapter);
		listView.setThemeColor(Color.parseColor(getString(R.color.TextRed)));

		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		listView.setOnItemClickListener(this);
		
		adapter.setItemSelectListener(this);
	}

	void showList(ArrayList<NoOrPaidItem> list) {
		// An empty page on refresh clears the list, but an empty page on load-more keeps the rows
		// already shown. In both cases further loading is disabled and the edit button is hidden,
		// since there is nothing to edit.
		if (list == null || list.isEmpty()) {
			if (loadMode.equals(REFRESH_TAG)) {
				adapter.replaceItems(new ArrayList<NoOrPaidItem>());
			}
			listView.setPullLoadEnable(false);
			rightRectText.setVisibility(View.GONE);
			return;
		} else {
			rightRectText.setVisibility(View.VISIBLE);
			rightRectText.setText(getString(R.string.mine_no_paid_edit));
			
			if (loadMode.equals(REFRESH_TAG)) {
				adapter.replaceItems(list);
			} else {
				adapter.addItems(list);
			}

			// A page of 10 is treated as full. For example, 7 rows means the last page, so
			// load-more is turned off. Exactly 10 rows keeps it on, and if no rows remain, the
			// next, empty reply turns it off.
			if (list.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
		}
	}

	void requestList(String uid, int pn) {
		// A fresh client is created for each list request and the previous one is not cancelled.
		httpClient = new AsyncHttpClient();
		httpClient.setCookieStore(AppSession.getCookieStore());
		httpClient.get(
				this,
				"http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp",
				RequestParamsHelper.getNoPaidListParams(uid, pn),
				"application/x-www-form-urlencoded", new NoPaidListHandler(this));
	}
	
	/**
	 * @Title deleteItem 
	 * @Description 删除条目
	 * @param did
	 * @param uid
	 * @param position
	 */
	private void deleteItem(String did, String uid, int position) {
		// Shows the shared loading dialog, creating it on first use.
		if (loadingDialog == null) {
			loadingDialog = AppUtils.showLoadingDialog(this);
		} else {
			loadingDialog.show();
		}

		// A separate client keeps the delete request apart from the client used for the list.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(AppSession.getCookieStore());
		client.get(
				this, 
				"http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp", 
				RequestParamsHelper.getDeleteParams(uid, did),
				"application/x-www-form-urlencoded", 
				new NoPaidPageRefreshHandler(this, position));
	}

	@Override
	protected void onViewReady() {
		// 切换编辑状态。
		if (adapter != null) {
			// The label names the action the next tap will perform. If delete buttons are showing,
			// this tap hides them and the label returns to edit. Otherwise it shows them and the
			// label becomes finish.
			if (adapter.isShowDelete()) {
				rightRectText.setText(getString(R.string.mine_no_paid_edit));
			} else {
				rightRectText.setText(getString(R.string.mine_no_paid_finish));
			}
			adapter.setShowDelete(!adapter.isShowDelete());
		}
	}

	@Override
	protected void finishPage() {
		finish();
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is taken from the adapter the AdapterView reports and passed whole to the bill
		// detail page as a serializable extra.
		NoOrPaidItem item = (NoOrPaidItem) parent.getAdapter().getItem(
				position);
		if (item != null) {
			Intent intent = new Intent(this, TYBillDetailActivity.class);
			intent.putExtra("NoOrPaidItem", item);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Load-more stays off until showList sees the first page's size, so a pull-up cannot
		// request page 2 while page 1 is still pending.
		pageNumber = 1;
		loadMode = REFRESH_TAG;
		listView.setPullLoadEnable(false);
		if (AppSession.getLoginUser() != null) {
			requestList(AppSession.getLoginUser().getId(), pageNumber);
		} else {
			// With no logged-in user, both indicators are stopped so the list does not stay in its
			// loading state.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		pageNumber += 1;
		loadMode = LOADMORE_TAG;
		if (AppSession.getLoginUser() != null) {
			requestList(AppSession.getLoginUser().getId(), pageNumber);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onItemDelete(int position) {
		// Assumes a logged-in user and a position within adapter.getItems(). The order id and user
		// id become the delete parameters, in the order getDeleteParams takes them.
		deleteItem(adapter.getItems().get(position).getId(), AppSession.getLoginUser().getId(), position);
	}
}
