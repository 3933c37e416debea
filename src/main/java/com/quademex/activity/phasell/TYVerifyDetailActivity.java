/*
 * Shows the coupon verification records of one partner shop and groupon item for one selected day.
 * onResume loads the cached ParterDetailPackage once, fills the two spinners and starts a list
 * refresh. Each refresh or load-more goes through loadData, which reads partnerIndex,
 * grouponIndex, selectedCalendar and page; the response handler passes the rows back through
 * showItems. A week or month calendar built in attachCalendar sets selectedCalendar through
 * setSelectedTime, and the extend button switches between the two. A row can be removed after a
 * confirmation dialog that sends a cancel request.
 */
package com.quademex.activity.phasell;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.calendar.CalendarGridView;
import com.quademex.calendar.MonthCalendarAdapter;
import com.quademex.calendar.WeekCalendarAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.component.XListView;
import com.quademex.exception.AppException;
import com.quademex.model.ParterDetailItem;
import com.quademex.model.ParterDetailPackage;
import com.quademex.model.StatisticsDetailItem;
import com.quademex.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TYVerifyDetailActivity extends TYBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.XListViewListener {

	/**
	 * Given both to the calendar container and to the month grid placed inside it.
	 */
	private static final int CALENDAR_VIEW_ID = 55;

	MonthCalendarAdapter monthAdapter;

	WeekCalendarAdapter weekAdapter;

	XListView listView;

	VerifyDetailAdapter adapter;

	private ParterDetailPackage detailPackage;

	/**
	 * Index into detailPackage.getPartner(); read from the PARTNER_CHOSEN_INDEX extra at start and
	 * updated by PartnerSelectListener before each refresh.
	 */
	int partnerIndex;

	/**
	 * Index into detailPackage.getTeam(), counting the entry populateSpinners adds; read from the
	 * GROUPON_CHOSEN_INDEX extra and updated by GrouponSelectListener.
	 */
	int grouponIndex;

	private ArrayAdapter<String> partnerAdapter;

	private ArrayAdapter<String> grouponAdapter;

	private Spinner shopNameSpinner;

	private Spinner shopProductSpinner;

	/**
	 * CancelResponseHandler closes this dialog and sets it back to null when the cancel request
	 * ends.
	 */
	Dialog progressDialog;

	/**
	 * Its tag string holds the calendar mode, which is 收起 while the month grid is shown.
	 * attachCalendar, ExtendButtonClickListener and MonthCalendarItemClickListener all read it.
	 */
	TextView extendArrow;

	TextView timeText;

	TextView countText;

	private LinearLayout calendarContainer;

	private RelativeLayout calendarLayout;

	GridView monthGrid;

	GridView weekGrid;

	private LinearLayout extendButton;

	// calendar parameters
	private Calendar displayCalendar = Calendar.getInstance();

	/**
	 * Day whose records are listed: loadData sends it through AppUtils.formatDate, and timeText
	 * shows it with dateFormat2.
	 */
	private Calendar selectedCalendar = Calendar.getInstance();

	private Calendar todayCalendar = Calendar.getInstance();

	/**
	 * Used as the week start by alignToMonthStart and set on the calendars by
	 * resetDisplayCalendar.
	 */
	private int firstDayOfWeek = java.util.Calendar.MONDAY;

	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");

	/**
	 * Page requested by onLoadMore. onRefresh resets it to 1, and showItems appends rows only when
	 * it is above 1.
	 */
	int page = 1;

	/**
	 * Row list that CancelResponseHandler removes a cancelled item from.
	 */
	ArrayList<StatisticsDetailItem> items = new ArrayList<StatisticsDetailItem>();

	/**
	 * Built in a field initializer with this as its activity, and attached to the extend button in
	 * initContentViews.
	 */
	View.OnClickListener extendClickListener = new ExtendButtonClickListener(this);

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		setTitle2("验证记录");
		hideRightIconAndText();
		hideRightMapIcon();
		addContentLayout(R.layout.ui_phasell_verify_details);
		initContentViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without partner user info, nothing is loaded and the list stays as it was.
		if (application.getPartnerUserInfo() != null) {
			// get the package object from cache
			if (detailPackage == null) {
				// loadData reads detailPackage directly, so this read must produce a package
				// before any refresh runs.
				detailPackage = (ParterDetailPackage) ResponseCache.getDataObject(this, "Quademex_cache",
						"PARTER_DETAIL_PACKAGE", null);
				populateSpinners();
			}
			timeText.setText(dateFormat2.format(selectedCalendar.getTime()));
			// Reloads on every resume, so returning to the screen shows current records.
			listView.startRefresh();
		}
	}

	/**
	 * Fills the shop spinner with partner titles and the groupon spinner with team names in list
	 * order. Spinner positions therefore equal the indexes into getPartner() and getTeam() that
	 * loadData uses.
	 */
	private void populateSpinners() {
		List<ParterDetailItem> team = detailPackage.getTeam();
		ParterDetailItem allItem = new ParterDetailItem();
		allItem.setId("0");
		allItem.setName("全部");
		// The added entry has id 0, so after the numeric sort it comes first when all other ids
		// are positive. It goes into the package's own list, so loadData's getTeam() sees it too.
		team.add(allItem);
		if (!team.isEmpty()) {
			Collections.sort(team, new ItemIdComparator(this));
		}

		List<ParterDetailItem> partner = detailPackage.getPartner();
		this.partnerAdapter = new PartnerSpinnerAdapter(this, this, R.layout.partner_spinner_layout);
		this.partnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (ParterDetailItem i : partner) {
			this.partnerAdapter.add(i.getTitle());
		}
		this.shopNameSpinner.setAdapter(this.partnerAdapter);
		// Restores the index from the intent; the listener compares positions against this same
		// field, so reporting this position starts no second refresh.
		this.shopNameSpinner.setSelection(this.partnerIndex);
		this.shopNameSpinner.setOnItemSelectedListener(new PartnerSelectListener(this));

		this.grouponAdapter = new GrouponSpinnerAdapter(this, this, R.layout.partner_spinner_layout);
		this.grouponAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (ParterDetailItem i : team) {
			this.grouponAdapter.add(i.getName());
		}
		this.shopProductSpinner.setAdapter(this.grouponAdapter);
		this.shopProductSpinner.setOnItemSelectedListener(new GrouponSelectListener(this));
		this.shopProductSpinner.setSelection(this.grouponIndex);
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
	}

	/**
	 * 显示周日历
	 */
	final void showWeekView() {
		alignToWeekStart();
		// Rebuilds the calendar views. Which grid ends up shown follows extendArrow's tag, which
		// the extend button sets before calling this.
		attachCalendar(calendarLayout);
	}

	/**
	 * 显示月日历
	 */
	final void showMonthView() {
		alignToMonthStart();
		attachCalendar(calendarLayout);
	}

	private void initContentViews() {
		shopNameSpinner = (Spinner) findViewById(R.id.verify_view_shop_name_spinner);
		shopProductSpinner = (Spinner) findViewById(R.id.verify_view_shop_product_name_spinner);
		calendarLayout = (RelativeLayout) findViewById(R.id.calendar_main);
		extendButton = (LinearLayout) findViewById(R.id.extend_btn);
		extendArrow = (TextView) findViewById(R.id.extend_btn_arrow);
		timeText = (TextView) findViewById(R.id.verify_detail_time);
		countText = (TextView) findViewById(R.id.verify_detail_count);

		extendButton.setOnClickListener(extendClickListener);
		listView = (XListView) findViewById(R.id.verify_view_detail_listview);
		listView.setPullRefreshEnable(true);
		// Load-more starts off; showItems turns it on only after a page of 10 or more rows.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new VerifyDetailAdapter(this);
		listView.setAdapter(adapter);
		// Builds the first calendar, which needs extendArrow and calendarLayout to be found above.
		alignToWeekStart();
		attachCalendar(calendarLayout);
		// The spinners are still empty here; populateSpinners applies these indexes in onResume.
		partnerIndex = getIntent().getIntExtra("PARTNER_CHOSEN_INDEX", 0);
		grouponIndex = getIntent().getIntExtra("GROUPON_CHOSEN_INDEX", 0);
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Load-more stays off until showItems sees a full page from this request.
		listView.setPullLoadEnable(false);
		loadData(page);
	}

	@Override
	public void onLoadMore() {
		// Requests the current page value as is; here only onRefresh resets it.
		loadData(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Builds the month grid and puts it into the calendar container.
	 */
	private void showMonthCalendar() {
		Calendar cal = Calendar.getInstance();
		// The adapter gets a copy, so later changes to displayCalendar do not reach a grid already
		// built.
		cal.setTime(displayCalendar.getTime());
		monthGrid = new CalendarGridView(this);
		monthAdapter = new MonthCalendarAdapter(this, cal);
		monthAdapter.setSelectedDate(selectedCalendar);
		monthGrid.setAdapter(monthAdapter);
		monthGrid.setId(CALENDAR_VIEW_ID);
		// A fully transparent ColorDrawable hides the grid's tap highlight; the click listeners
		// mark the chosen day by disabling its cell instead.
		monthGrid.setSelector(new ColorDrawable(0));
		monthGrid.setOnItemClickListener(new MonthCalendarItemClickListener(this));
		// The container holds one grid at a time, so any earlier grid is removed first.
		if (calendarContainer.getChildCount() != 0) {
			calendarContainer.removeAllViews();
		}
		calendarContainer.addView(monthGrid);
	}

	/**
	 * Builds the week grid and puts it into the calendar container.
	 */
	private void showWeekCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(displayCalendar.getTime());
		weekGrid = new CalendarGridView(this);
		weekAdapter = new WeekCalendarAdapter(this, cal);
		weekAdapter.setSelectedDate(selectedCalendar);
		weekGrid.setAdapter(weekAdapter);
		weekGrid.setSelector(new ColorDrawable(0));

		monthGrid.setId(CALENDAR_VIEW_ID);
		weekGrid.setOnItemClickListener(new WeekCalendarItemClickListener(this));
		if (calendarContainer.getChildCount() != 0) {
			calendarContainer.removeAllViews();
		}
		calendarContainer.addView(weekGrid);
	}

	/**
	 * Replaces everything in mainView with a new container and grid. The month grid is always
	 * built first, so monthGrid exists when showWeekCalendar uses it; in week mode, the week grid
	 * then replaces it inside the container.
	 */
	private void attachCalendar(RelativeLayout mainView) {
		mainView.removeAllViews();
		calendarContainer = new LinearLayout(this);
		calendarContainer.setId(CALENDAR_VIEW_ID);
		// Moves displayCalendar to the selected day, or to now when the selection is at 0 ms,
		// before either grid is built.
		displayCalendar = resetDisplayCalendar();
		if (extendArrow.getTag().toString().equals("收起")) {
			showMonthCalendar();
		} else {
			showMonthCalendar();
			showWeekCalendar();
		}
		RelativeLayout.LayoutParams counterP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainView.addView(calendarContainer, counterP);

	}

	/**
	 * reset the calendar
	 */
	private Calendar resetDisplayCalendar() {
		todayCalendar.setTimeInMillis(System.currentTimeMillis());
		todayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		// A selection of 0 ms counts as none and falls back to the current time.
		if (selectedCalendar.getTimeInMillis() == 0) {
			displayCalendar.setTimeInMillis(System.currentTimeMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		} else {
			displayCalendar.setTimeInMillis(selectedCalendar.getTimeInMillis());
			displayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}
		// Returns the same displayCalendar object it changed, not a copy.
		return displayCalendar;
	}

	/**
	 * 确定周起始日期
	 */
	private void alignToWeekStart() {
		// Moves displayCalendar back by DAY_OF_WEEK minus 1 days, to the Sunday of its week: a
		// Wednesday (4) on the 15th goes to the 12th. A result below 1, such as day 0 for a
		// Tuesday on the 1st, rolls into the previous month because Calendar is lenient by
		// default.
		int dayOfWeek = displayCalendar.get(Calendar.DAY_OF_WEEK);
		int dayOfMonth = displayCalendar.get(Calendar.DAY_OF_MONTH);
		if (dayOfWeek == 1) {
			displayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		} else if (dayOfWeek == 2) {
			displayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 1);
		} else if (dayOfWeek == 3) {
			displayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 2);
		} else if (dayOfWeek == 4) {
			displayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 3);
		} else if (dayOfWeek == 5) {
			displayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 4);
		} else if (dayOfWeek == 6) {
			displayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 5);
		} else if (dayOfWeek == 7) {
			displayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth - 6);
		}
	}

	/**
	 * 确定月起始日期
	 */
	private void alignToMonthStart() {
		// Goes to the 1st, then back to the Monday on or before it. If the 1st is a Thursday (5),
		// week is 5 − 2 = 3 and the start moves back 3 days. A Sunday gives −1, which is replaced
		// by 6, so the start moves back six days to Monday.
		displayCalendar.set(Calendar.DAY_OF_MONTH, 1);
		int week = displayCalendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;
		if (week < 0) {
			week = 6;
		}
		displayCalendar.add(Calendar.DAY_OF_WEEK, -week);
	}

	/**
	 * Selected day in epoch milliseconds, the same unit setSelectedTime and the calendar cell tags
	 * use.
	 */
	public Long getSelectedTime() {
		return selectedCalendar.getTime().getTime();
	}

	/**
	 * Only a changed time updates selectedCalendar and timeText and starts a refresh. The Long is
	 * unboxed for the comparison, so a null argument throws NullPointerException.
	 */
	void setSelectedTime(Long time) {
		if (selectedCalendar.getTime().getTime() != time) {
			Date date = new Date(time);
			selectedCalendar.setTime(date);
			timeText.setText(dateFormat2.format(date));
			listView.startRefresh();
		}
	}

	/**
	 * Receives the rows of one loaded page. A non-empty page is appended when page is above 1 and
	 * replaces the list otherwise; countText then shows the adapter's total. Fewer than 10 rows
	 * counts as the last page and turns load-more off. An empty or null page clears the list only
	 * on page 1, and countText keeps the 0 that loadData wrote.
	 */
	void showItems(List<StatisticsDetailItem> items2) {
		if (items2 != null && items2.size() > 0) {
			if (items2.size() < 10)
				listView.setPullLoadEnable(false);
			else
				listView.setPullLoadEnable(true);

			if (page > 1)
				adapter.appendItems(items2);
			else
				adapter.replaceItems(items2);

			countText.setText(adapter.getCount() + "");
		} else {
			if (page == 1)
				adapter.replaceItems(new ArrayList<StatisticsDetailItem>());
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * Builds the verify-detail query from the partner and team ids at the current spinner indexes,
	 * the selected day and the given page. The reply goes to VerifyDetailStatsHandler with that
	 * page number.
	 */
	private void loadData(final int page) {
		String partnerId = null;
		// An index past the end of its list leaves the id null, which is then reported as if
		// nothing were selected in that spinner.
		if (detailPackage.getPartner() != null && detailPackage.getPartner().size() > partnerIndex) {
			partnerId = ((ParterDetailItem) detailPackage.getPartner().get(partnerIndex)).getId();
		}

		String grouponId = null;
		if (detailPackage.getTeam() != null && detailPackage.getTeam().size() > grouponIndex) {
			grouponId = ((ParterDetailItem) detailPackage.getTeam().get(grouponIndex)).getId();
		}

		// A missing id stops both list indicators and shows a prompt instead of sending a request.
		if (partnerId == null || partnerId.equals("")) {
			listView.stopRefresh();
			listView.stopLoadMore();
			Toast.makeText(this, "请选择门店", Toast.LENGTH_LONG).show();
			return;
		}
		if (grouponId == null || grouponId.equals("")) {
			listView.stopRefresh();
			listView.stopLoadMore();
			Toast.makeText(this, "请选择团购项目", Toast.LENGTH_LONG).show();
			return;
		}
		// Reset before the request so the previous total is not shown while loading; showItems
		// writes the new count.
		countText.setText("0");
		AsyncHttpClient client = new AsyncHttpClient();
		// Uses the application's cookie store, so the request carries the cookies the application
		// holds.
		client.setCookieStore(application.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerVerifyDetailParams(partnerId, grouponId,
						AppUtils.formatDate(selectedCalendar.getTime()), page),
				"application/x-www-form-urlencoded", new VerifyDetailStatsHandler(this, page));
	}

	/**
	 * 删除订单
	 * 
	 * @param item
	 *            详细记录
	 */
	void confirmDelete(StatisticsDetailItem item) {
		// Only a positive button is set, so closing the dialog any other way deletes nothing; on
		// confirm, DeleteConfirmListener calls deleteItem.
		new AlertDialog.Builder(this).setTitle("我的提示").setMessage("确定要删除吗？").setPositiveButton("确定", new DeleteConfirmListener(this, item))
				.show();
	}

	/**
	 * Sends the cancel request for the item's coupon id, with the same cookie store and address as
	 * loadData. CancelResponseHandler handles the reply.
	 */
	void deleteItem(StatisticsDetailItem item) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(application.getCookieStore());
		client.get(this, "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerCancelParams(item.getCoupon_id()),
				"application/x-www-form-urlencoded", new CancelResponseHandler(this, item));
	}

	/**
	 * Row adapter for the list; it keeps its own rows, which replaceItems and appendItems change,
	 * and each change calls notifyDataSetChanged so the list redraws.
	 */
	class VerifyDetailAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		ArrayList<StatisticsDetailItem> items = new ArrayList<StatisticsDetailItem>();

		public VerifyDetailAdapter(Context context) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row is inflated once and its TextViews are cached in a ViewHolder tag, which
			// recycled rows reuse.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.ui_verify_detail_item, null);
				viewHolder.passwordText = (TextView) convertView.findViewById(R.id.verify_item_password);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.verify_item_time);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.verify_item_name);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.verify_item_price);
				viewHolder.operateText = (TextView) convertView.findViewById(R.id.statistics_detail_item_operate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			StatisticsDetailItem item = items.get(position);
			viewHolder.passwordText.setText(item.getSecret());
			// A time longer than 15 characters loses its first 11, so a 19-character value shows
			// its last 8; shorter or null values are shown unchanged.
			if (item.getTime() != null && item.getTime().length() > 15) {
				viewHolder.timeText.setText(item.getTime().substring(11));
			} else {
				viewHolder.timeText.setText(item.getTime());
			}
			viewHolder.nameText.setText(item.getTitle());
			viewHolder.priceText.setText("￥" + item.getTeam_price());
			// A new listener is set on every bind, so a recycled row reports its current position,
			// not the one it was first built for.
			viewHolder.operateText.setOnClickListener(new VerifyDetailItemClickListener(this, position));

			return convertView;
		}

		public void replaceItems(List<StatisticsDetailItem> items) {
			this.items.clear();
			// A null list just leaves the rows cleared.
			if (items != null)
				this.items.addAll(items);
			notifyDataSetChanged();
		}

		public void appendItems(List<StatisticsDetailItem> items) {
			if (items != null)
				this.items.addAll(items);
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView timeText;
			TextView passwordText;
			TextView nameText;
			TextView priceText;
			TextView operateText;
			ImageView imageView;
		}

	}

}
