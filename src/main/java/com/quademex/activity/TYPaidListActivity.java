package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.adapter.PaidListAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.listener.ItemDeleteCallback;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

/**
 * @ClassName TYPaidListActivity
 * @Description 我的已付款订单页面
 */
public class TYPaidListActivity extends TYBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ItemDeleteCallback, XListView.XListViewListener {

	/**
	 * Compared with equals against loadMode in showList.
	 */
	private static final String REFRESH_TAG = "Refresh";
	private static final String LOADMORE_TAG = "Loadmore";
	
	XListView listView;
	PaidListAdapter adapter;

	private AsyncHttpClient httpClient;
	Dialog loadingDialog;

	/**
	 * One-based page index, reset to 1 on every refresh, including the refresh that follows a tab
	 * change.
	 */
	int pageNumber = 1;
	String loadMode = REFRESH_TAG;

	/**
	 * A null value means the all tab, with no status filter. Otherwise it holds "unused", "torate"
	 * or "refund", which is sent in the list request and given to the adapter mode.
	 */
	String orderStatus;

	private TextView allTab;
	private TextView unusedTab;
	private TextView unreviewTab;
	private TextView refundTab;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		
		addContentLayout(R.layout.ui_paid_layout);

		hideRightIcon();
		hideRightMapIcon();

		setTitleRes(R.string.mine_paid_title);

		rightIconLayout.setVisibility(View.GONE);
		rightRectLayout.setVisibility(View.VISIBLE);
		
		initContentViews();
		
		if(AppSession.getLoginUser() != null)
		{
			// Without a logged-in user the list is never loaded.
			listView.startRefresh();		
		}		
	}

	@Override
	protected void finishPage() {
		finish();
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see com.quademex.activity.TYBaseActivity#onViewReady()
	 */
	@Override
	protected void onViewReady() {
		// The adapter exists only after initContentViews, so a call made before that does nothing.
		if(adapter == null)
		{
			return;
		}
		// The label names the next action: edit when the delete buttons are about to be hidden,
		// finish when they are about to be shown.
		if (adapter.isShowDelete()) {
			rightRectText.setText(getString(R.string.mine_no_paid_edit));
		} else {
			rightRectText.setText(getString(R.string.mine_no_paid_finish));
		}
		adapter.setShowDelete(!adapter.isShowDelete());
	}
	
	private void initContentViews() {
		allTab = (TextView) findViewById(R.id.paid_title_tab_all);
		unusedTab = (TextView) findViewById(R.id.paid_title_tab_unused);
		unreviewTab = (TextView) findViewById(R.id.paid_title_tab_unreview);
		refundTab = (TextView) findViewById(R.id.paid_title_tab_refund);

		allTab.setOnClickListener(this);
		unusedTab.setOnClickListener(this);
		unreviewTab.setOnClickListener(this);
		refundTab.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.paid_listview);
		adapter = new PaidListAdapter(this);
		listView.setThemeColor(Color.parseColor(getString(R.color.TextRed)));
		// Registers this activity as the adapter's delete callback, which leads to onItemDelete.
		adapter.setCallback(this);
		listView.setAdapter(adapter);
		
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
        
        listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.paid_title_tab_all:
		case R.id.paid_title_tab_unused:
		case R.id.paid_title_tab_unreview:
		case R.id.paid_title_tab_refund:
			// All four tabs are reset to transparent before the tapped one is highlighted, so
			// exactly one tab appears selected.
			allTab.setBackgroundResource(R.color.transparent);
			unusedTab.setBackgroundResource(R.color.transparent);
			unreviewTab.setBackgroundResource(R.color.transparent);
			refundTab.setBackgroundResource(R.color.transparent);
			findViewById(view.getId()).setBackgroundResource(R.drawable.paidlist_selected);
			switch (view.getId()) {
			case R.id.paid_title_tab_all:
				orderStatus = null;
				break;
			case R.id.paid_title_tab_unused:
				orderStatus = "unused";
				break;
			case R.id.paid_title_tab_unreview:
				orderStatus = "torate";
				break;
			case R.id.paid_title_tab_refund:
				orderStatus = "refund";
				break;
			}
			
			// The adapter mode is updated before the refresh starts, so rows and request use the
			// same filter.
			adapter.setMode(orderStatus);
			listView.startRefresh();
			break;
		}
	}

	void showList(ArrayList<NoOrPaidItem> list) {
		if (list != null && !list.isEmpty()) {
			rightRectText.setVisibility(View.VISIBLE);
			rightRectText.setText(getString(R.string.mine_no_paid_edit));
			// Every row from the torate tab is marked as not yet commented, whatever the server
			// sent.
			if("torate".equals(orderStatus)){//待点评特殊处理
				
				for(NoOrPaidItem itemTemp : list){
					itemTemp.setHascommnet("N");
				}
				
			}
			if (loadMode.equals(REFRESH_TAG)) {
				adapter.replaceItems(list);
			} else {
				adapter.appendItems(list);
			}

			// 10 rows count as a full page. For example, 4 rows disables load-more, while 10 keeps
			// it on until an empty page arrives.
			if (list.size() < 10) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
		}else {
			// An empty first page clears the old rows, such as those from a previous tab. An empty
			// later page leaves the current rows in place.
			if (loadMode.equals(REFRESH_TAG)) {
				adapter.replaceItems(new ArrayList<NoOrPaidItem>());
			}
			listView.setPullLoadEnable(false);
			rightRectText.setVisibility(View.GONE);
		}
	}

	void requestList(String uid, int pn, String status) {
		// Requests this client started for this activity are cancelled first, so switching tabs or
		// pulling again does not leave an older list request running alongside the new one.
		if (httpClient != null) {
			httpClient.cancelRequests(this, true);
		} else {
			httpClient = new AsyncHttpClient();
		}
		// The session cookie store is attached on every call, including when the client is reused.
		httpClient.setCookieStore(AppSession.getCookieStore());
		httpClient.get(this,
				"http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp",
				RequestParamsHelper.getPaidListParams(uid, pn, status),
				"application/x-www-form-urlencoded", new PaidListHandler(this));
	}

	/**
	 * @Title deleteItem
	 * @Description 删除条目
	 * @param did
	 * @param uid
	 * @param position
	 */
	private void deleteItem(String did, String uid, int position) {
		if (loadingDialog == null) {
			loadingDialog = AppUtils.showLoadingDialog(this);
		} else {
			loadingDialog.show();
		}

		// Uses its own client, so a delete is not cancelled by the cancelRequests call in
		// requestList.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(AppSession.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/orderapply.php?xa=tyapp",
				RequestParamsHelper.getDeleteParams(uid, did),
				"application/x-www-form-urlencoded", new PaidPageRefreshHandler(
						this, position));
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
		NoOrPaidItem item = (NoOrPaidItem) parent.getAdapter().getItem(
				position);
		if (item != null) {
			Intent intent = new Intent(this, TYBillDetailActivity.class);
			//处理待点评的hascomment。
			if("torate".equals(orderStatus)){
				if(item.getHascommnet()==null||item.getHascommnet().equals("")){
					item.setHascommnet("N");
				}
				
			}
			intent.putExtra("NoOrPaidItem", item);
			// A request code of 0x9004 matches the branch in onActivityResult that redraws the
			// list.
			startActivityForResult(intent, 0x9004);
		}
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		loadMode = REFRESH_TAG;
		// Load-more stays off until the first page's size is known.
		listView.setPullLoadEnable(false);
		if(AppSession.getLoginUser() != null)
		{
			requestList(AppSession.getLoginUser().getId(), pageNumber, orderStatus);
		}
		else
		{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void onLoadMore() {
		pageNumber += 1;
		loadMode = LOADMORE_TAG;
		if(AppSession.getLoginUser() != null)
		{
			requestList(AppSession.getLoginUser().getId(), pageNumber, orderStatus);
		}
		else
		{
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/* (non-Javadoc)
	 * @see com.quademex.listener.ItemDeleteCallback#onDeleteClick(int)
	 */
	@Override
	public void onItemDelete(int position) {
		// Assumes a logged-in user and a valid position in adapter.getItems().
		deleteItem(adapter.getItems().get(position).getId(), AppSession.getLoginUser().getId(), position);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 0x9001 carries a TuangouOpinionItem under COMMENT_DATA, which
		// is passed to the adapter. A null extra is ignored.
		if (requestCode == 0x9001) {
			if(resultCode == RESULT_OK) {
				TuangouOpinionItem comment = (TuangouOpinionItem)data.getSerializableExtra("COMMENT_DATA");
				if(comment != null){
					// 刷新
					adapter.updateReview(comment);
				}
			}
		}else if(requestCode==0x9004 && resultCode == RESULT_OK){
			// An OK result from the detail page only redraws the existing rows; no new request is
			// made.
			adapter.notifyDataSetChanged();
		}
	}
}
