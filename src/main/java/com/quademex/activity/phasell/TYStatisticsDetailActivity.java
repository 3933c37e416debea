/*
 * Lists the coupon records for one statistics entry passed in the intent, filtered by a start and
 * end date the user picks, and shows how many rows are loaded. Pull-to-refresh resets page to 1,
 * and loadData sends an HTTP GET with a StatisticsLoadCallback carrying the page number.
 * onDataLoaded takes a page of rows, replaces or appends them in the shared items list, and turns
 * load-more on or off. The date rows open a picker through showDatePicker, and confirmDelete and
 * cancelCoupon supply the confirmation dialog and the cancel request.
 */
package com.quademex.activity.phasell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.CookieStoreProvider;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.StatisticsDetailItem;
import com.quademex.model.StatisticsItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TYStatisticsDetailActivity extends TYBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

	TextView startTimeView;
	TextView endTimeView;
	TextView totalNumView;
	Dialog dialog;
	/**
	 * Reads and mutates the activity's items list directly rather than keeping its own copy; its
	 * constructor sets the activity's inflater field that getView uses.
	 */
	public class DetailAdapter extends BaseAdapter
	{
		
		Context context;
		
		public DetailAdapter(Context context)
		{
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			// Returns 0 instead of failing when the list is null.
			return items!=null? items.size():0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Clears and refills the shared list, so a null argument leaves it empty; getCount
		 * reflects the new size after the redraw.
		 */
		public void replaceItems(List<StatisticsDetailItem> items)
		{
			TYStatisticsDetailActivity.this.items.clear();
			if (items != null)
			{
				TYStatisticsDetailActivity.this.items.addAll(items);
			}
			
			notifyDataSetChanged();
			
		}
		
		/**
		 * Adds to the end for later pages; a null argument only triggers a redraw.
		 */
		public void appendItems(List<StatisticsDetailItem> items)
		{
			if (items != null)
			{
				TYStatisticsDetailActivity.this.items.addAll(items);
			}
			
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.ui_phasell_statistics_detail_item, null);
				holder.passwordView = (TextView) convertView.findViewById(R.id.ui_phasell_statistics_detail_item_password);
				holder.timeView = (TextView) convertView.findViewById(R.id.ui_phasell_statistics_detail_item_time);
				holder.operateView = (TextView) convertView.findViewById(R.id.ui_phasell_statistics_detail_item_operate);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.passwordView.setText(items.get(position).getSecret());
			holder.timeView.setText(items.get(position).getConsume_time());
			// A fresh listener is attached on every bind because recycled views move between
			// positions, so the captured position must be the current one.
			holder.operateView.setOnClickListener(new OperateClickListener(this, position));

			return convertView;
		}
		
		class ViewHolder{
			TextView passwordView;
			TextView timeView;
			TextView operateView;
		}
	}
	
	private StatisticsItem statisticsItem;
		
	XListView listView;
	
	DetailAdapter adapter;
	
	private LayoutInflater inflater;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		this.hideRightIconAndText();
		this.hideRightMapIcon();
		this.setTitle2("统计详情");
		this.addContentLayout(R.layout.ui_phasell_statistics_detail);
		initContentViews();
		
		// Without this extra the activity finishes and returns before startRefresh runs.
		statisticsItem = (StatisticsItem) this.getIntent().getSerializableExtra("STATISTICS_DATA");
		
		if (statisticsItem == null)
		{
			finish();
			return;
		}
		
		// Starts the list refresh only once statisticsItem is set, because the request built in
		// loadData reads its tid.
		TYStatisticsDetailActivity.this.listView.startRefresh();
	}

	@Override
	protected void finishPage() {
		this.finish();
	}
	
	/**
	 * 用于初始化activity中的视图
	 */
	private void initContentViews() {
		
		this.startTimeView = (TextView)this.findViewById(R.id.statistics_start_time);
		this.endTimeView = (TextView)this.findViewById(R.id.statistics_end_time);
		this.totalNumView = (TextView)this.findViewById(R.id.tv_num);
		
		this.findViewById(R.id.statistics_start_time_layout).setOnClickListener(this);
		this.findViewById(R.id.statistics_end_time_layout).setOnClickListener(this);
		
		listView = (XListView)this.findViewById(R.id.statistics_listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new DetailAdapter(this);
		listView.setAdapter(adapter);
		
		
		// The default range runs from one day ago to today, both formatted by AppUtils.formatDate.
		Calendar calendar = Calendar.getInstance();
		endTimeView.setText(AppUtils.formatDate(calendar.getTime()));
		calendar.add(Calendar.DATE, -1);
		startTimeView.setText(AppUtils.formatDate(calendar.getTime()));
		
	}
		
	int page;
	ArrayList<StatisticsDetailItem> items = new ArrayList<StatisticsDetailItem>();

	@Override
	public void onRefresh() {
		// Restarts paging so onDataLoaded replaces the rows rather than appending them.
		page = 1;
		loadData(page);
	}

	@Override
	public void onLoadMore() {
		// StatisticsLoadCallback advances page after each loaded page, so this asks for the next
		// one.
		loadData(page);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.statistics_start_time_layout:
			showDatePicker(startTimeView);
			break;
			
		case R.id.statistics_end_time_layout:
			showDatePicker(endTimeView);
			break;

		}
	}
	
	private void showDatePicker(TextView targetTextView)
	{
		Calendar calendar = Calendar.getInstance();
		Date date = AppUtils.parseDate(targetTextView.getText().toString());
		// Whole days from now to the shown date, truncated toward zero by integer division; a
		// difference of -90,000,000 ms gives -1, which is passed to the picker dialog.
		int interval = (int)((date.getTime() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
		
		AppUtils.showDatePickerDialog("选择查询时间：", this, new StatisticsDatePickedListener(this, targetTextView), interval);
	}
	
	void onDataLoaded(List<StatisticsDetailItem> list)
	{
		if (list != null && list.size() > 0)
		{
			// Fewer than 10 rows is treated as the last page, so load-more is turned off; exactly
			// 10 keeps it on.
			if (list.size() < 10)
			{
				TYStatisticsDetailActivity.this.listView.setPullLoadEnable(false);
			}
			else
			{
				TYStatisticsDetailActivity.this.listView.setPullLoadEnable(true);
			}
			
			if (page > 1)
			{
				adapter.appendItems(list);
			}
			else
			{
				adapter.replaceItems(list);
			}
		}
		else
		{
			// An empty reply on page 1 clears the old rows, while an empty later page keeps what
			// is already shown.
			if (page == 1)
			{
				adapter.replaceItems(new ArrayList<StatisticsDetailItem>());
			}
			TYStatisticsDetailActivity.this.listView.setPullLoadEnable(false);
		}
		// Shows the number of rows loaded so far, not a server-side total.
		totalNumView.setText(adapter.getCount() + "");
	}
	
	private void loadData(int pageNumber)
	{
		// Compares the two displayed dates as strings in lexicographic order; if the start sorts
		// after the end, a toast is shown and no request is sent.
		if (startTimeView.getText().toString().compareTo(endTimeView.getText().toString())>0) {
			Toast.makeText(this, "统计开始时间不能晚于结束时间", Toast.LENGTH_LONG).show();
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setCookieStore(CookieStoreProvider.getCookieStore());
			
			client.get(this, "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
					RequestParamsHelper.getPartnerStatisticsDetailCouponParams(statisticsItem.getTid(), 
					startTimeView.getText().toString(), endTimeView.getText().toString(), page),
					"application/x-www-form-urlencoded", new StatisticsLoadCallback(this, pageNumber));
		}
		
	}

	/**
	 * Only the positive button has a listener, DeleteConfirmListener holding the chosen row, so
	 * dismissing the dialog triggers nothing here.
	 */
	void confirmDelete(StatisticsDetailItem bean)
	{
		new AlertDialog.Builder(this)
			.setTitle("我的提示")  
	        .setMessage("确定要删除吗？")  
	        .setPositiveButton("确定", new DeleteConfirmListener(this, bean))  
	        .show();
	}
	
	
	/**
	 * Sends the cancel request for the row's coupon id with the shared cookie store and passes the
	 * row to CancelCouponCallback for the response.
	 */
	void cancelCoupon(StatisticsDetailItem bean)
	{

		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(CookieStoreProvider.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerCancelParams(bean.getCoupon_id()),
				"application/x-www-form-urlencoded", new CancelCouponCallback(this, bean));
	}
}
