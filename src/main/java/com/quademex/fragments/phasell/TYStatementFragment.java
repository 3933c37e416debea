/*
 * Shows a partner's settlement statements on two tabs: unpaid items with a running total and an
 * apply button, and finished statements paged over a date range. Both list views share this class
 * as their refresh listener, so onRefresh and onLoadMore dispatch on tabIndex to the unpaid or
 * finished loader. Network calls go through a fresh AsyncHttpClient that reuses the application's
 * cookie store, and the handler objects are given this fragment. startTime and endTime bound the
 * unpaid period and are checked before any unpaid load or apply request.
 */
package com.quademex.fragments.phasell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.activity.TYLoginActivity;
import com.quademex.adapter.phasell.TYStatementAdapter;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.component.XListView;
import com.quademex.model.StatementListItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TYStatementFragment extends TYPhasellFragment implements
		View.OnClickListener, XListView.XListViewListener {

	/**
	 * Kept across onCreateView calls so the inflated layout, adapters and loaded data survive when
	 * the fragment's view is recreated.
	 */
	private View rootView;
	private TextView totalText;
	private TYStatementAdapter adapter, adapter2;
	private TextView applyButton;

	/**
	 * Wall-clock millis of the last loadStatement call, compared in onCreateView to decide whether
	 * cached data is stale.
	 */
	private long lastRefreshTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.ui_phasell_statement, null);
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			initViews();
			loadStatement(false);
		} else {
			// A cached view still attached to the previous container must be detached, because
			// Android throws if a view that already has a parent is added to another one.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			// reload when the last refresh is older than two minutes
			if (Calendar.getInstance().getTime().getTime() - lastRefreshTime > 120000) {
				loadStatement(false);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no partner user info, the login screen is opened with the partner flag and the host
		// activity is finished, so no request runs without a session.
		if (getTyApplication().getPartnerUserInfo() == null) {
			Activity activity = getActivity();
			Intent intent = new Intent(activity, TYLoginActivity.class);
			intent.putExtra("IS_EITHER_PARTNER", true);
			startActivity(intent);
			activity.finish();
		} else {
			// Set elsewhere to ask for a reload on the next resume.
			if (needReload) {
				loadStatement(false);
			}
		}
	}

	private TextView startTimeText;
	TextView endTimeText, startTimeText02, endTimeText02;
	XListView listView, listView2;

	private void initViews() {
		listView2 = (XListView) rootView.findViewById(R.id.evaluate_listview_02);
		listView = (XListView) rootView.findViewById(R.id.evaluate_listview);
		// The footer holding the total and the apply button is added only to the first tab's list.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_phasell_statement_listfooter, null);
		totalText = (TextView) view.findViewById(R.id.statement_all);
		applyButton = (TextView) view.findViewById(R.id.statement_apply_btn);
		applyButton.setOnClickListener(this);

		startTimeText = (TextView) rootView
				.findViewById(R.id.statistics_start_time);
		endTimeText = (TextView) rootView
				.findViewById(R.id.statistics_end_time);
		rootView.findViewById(R.id.statistics_end_time_layout)
				.setOnClickListener(this);

		startTimeText02 = (TextView) rootView
				.findViewById(R.id.statistics_start_time_02);
		endTimeText02 = (TextView) rootView
				.findViewById(R.id.statistics_end_time_02);
		rootView.findViewById(R.id.statistics_start_time_layout_02)
				.setOnClickListener(this);
		rootView.findViewById(R.id.statistics_end_time_layout_02)
				.setOnClickListener(this);
		listView.addFooterView(view);
		// Both lists start with load-more off; showFinishedStatements turns it on for the second
		// list only after a full page arrives.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new TYStatementAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter2 = new TYStatementAdapter(getActivity());
		listView2.setPullRefreshEnable(true);
		listView2.setPullLoadEnable(false);
		listView2.setXListViewListener(this);
		listView2.setAdapter(adapter2);
	}

	@Override
	public void showFirstTab() {
		rootView.findViewById(R.id.phasell_statement_ll_01).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.phasell_statement_ll_02).setVisibility(View.GONE);
		tabIndex = 0;
		listView.setVisibility(View.VISIBLE);
		listView2.setVisibility(View.GONE);
	}

	@Override
	public void showSecondTab() {
		rootView.findViewById(R.id.phasell_statement_ll_01).setVisibility(View.GONE);
		rootView.findViewById(R.id.phasell_statement_ll_02).setVisibility(View.VISIBLE);
		tabIndex = 1;
		listView.setVisibility(View.GONE);
		listView2.setVisibility(View.VISIBLE);
		// page stays -1 until onRefresh sets it, so the default range of the last three months is
		// filled in only on the first visit to this tab.
		if (page == -1) {
			Calendar calendar = Calendar.getInstance();
			endTimeText02.setText(AppUtils.formatDate(calendar.getTime()));
			calendar.add(Calendar.MONTH, -3);
			startTimeText02.setText(AppUtils.formatDate(calendar.getTime()));
			listView2.startRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.statistics_end_time_layout:
			pickEndDate();
			break;
		case R.id.statistics_start_time_layout_02:
			pickStartDate();
			break;
		case R.id.statistics_end_time_layout_02:
			pickEndDate02();
			break;
		case R.id.statement_apply_btn:
			confirmApply();
			break;

		default:
			break;
		}
	}

	long startTime;

	long endTime;

	@SuppressWarnings("deprecation")
	private void confirmApply() {
		// startTime is 0 when there is no previous statement, so the range fails only if it ends
		// before the last statement or lies in the future.
		if (startTime > endTime || endTime > new Date().getTime()) {
			Toast.makeText(getActivity(), "请选择有效的本次对账日期", Toast.LENGTH_LONG)
					.show();
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ui_phasell_enter_dialog, null);
		EditText editText = (EditText) view.findViewById(R.id.enter_content);
		view.findViewById(R.id.delete_btn).setOnClickListener(
				new ClearInputListener(this, editText));
		AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(
				getActivity());
		mAlertDialog.setTitle("请输入密码：");
		mAlertDialog.setView(view);
		mAlertDialog.setPositiveButton("确定", new ConfirmDialogListener(this,
				editText));
		AlertDialog alertDialog = mAlertDialog.create();
		alertDialog.show();
	}

	private void pickEndDate() {
		Calendar c = Calendar.getInstance();
		// Day offset from today, with 86400000 ms per day and integer division truncating toward
		// zero. For example, endTime set to yesterday by loadStatement gives about -86400000 minus
		// the elapsed ms, which yields -1.
		int offset = (int) ((endTime - c.getTimeInMillis()) / 86400000L);
		AppUtils.showDatePicker("请选择结款日期：", getActivity(), new SettlementDateListener(this), offset);
	}

	private void pickStartDate() {
		Calendar c = Calendar.getInstance();
		// Same day-offset computation, but it reads the date back from the label text, so that
		// text must be in the format AppUtils.parseDate accepts.
		int offset = (int) ((AppUtils.parseDate(startTimeText02.getText().toString())
				.getTime() - c.getTimeInMillis()) / 86400000L);
		AppUtils.showDatePicker("请选择开始时间：", getActivity(), new StartDateListener(this), offset);
	}

	private void pickEndDate02() {
		Calendar c = Calendar.getInstance();
		int offset2 = (int) ((AppUtils.parseDate(endTimeText02.getText().toString())
				.getTime() - c.getTimeInMillis()) / 86400000L);
		AppUtils.showDatePicker("请选择结束时间：", getActivity(), new EndDateListener(this), offset2);
	}

	int page = -1;

	@Override
	public void onRefresh() {
		// Tab 0 always reloads the whole unpaid list. Tab 1 restarts at page 1, which makes
		// showFinishedStatements replace rather than append.
		if (tabIndex == 0) {
			listView.stopLoadMore();
			loadUnpaidStatements();
		} else {
			page = 1;
			loadFinishedStatements();
		}
	}

	@Override
	public void onLoadMore() {
		if (tabIndex == 0) {
			loadUnpaidStatements();
		} else {
			loadFinishedStatements();
		}
	}

	/**
	 * 0 for the unpaid tab and 1 for the finished tab, set by showFirstTab and showSecondTab.
	 */
	private int tabIndex;

	/**
	 * Created once and then reshown, so repeated loads do not stack new dialogs.
	 */
	Dialog loadingDialog;

	@SuppressWarnings("deprecation")
	void requestApply(String psw) {
		// Repeats the range check from confirmApply, because the password dialog can be confirmed
		// later than that check and this method is reachable from outside it.
		if (startTime > endTime || endTime > new Date().getTime()) {
			Toast.makeText(getActivity(), "请选择有效的本次对账日期", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.showLoadingDialog(getActivity());
		}

		AsyncHttpClient mhttpClient = new AsyncHttpClient();

		mhttpClient.setCookieStore(getTyApplication().getCookieStore());

		// Sends the password and the end date only. The server derives the period start itself.
		mhttpClient.post(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp", null,
				RequestParamsHelper.getPartnerNewApplyStatementforParams(psw, AppUtils.formatDate(new Date(endTime))),
				"application/x-www-form-urlencoded",
				new StatementResultHandler(this));

	}

	private void loadFinishedStatements() {
		AsyncHttpClient mhttpClient = new AsyncHttpClient();

		mhttpClient.setCookieStore(getTyApplication().getCookieStore());

		// The range is read from the label texts, not from startTime and endTime, which belong to
		// the first tab.
		mhttpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerStatementFinishedforParams(startTimeText02.getText().toString(), endTimeText02.getText().toString(), page),
				"application/x-www-form-urlencoded",
				new StatementPageHandler(this));
	}

	@SuppressWarnings("deprecation")
	private void loadUnpaidStatements() {
		if (startTime > endTime || endTime > new Date().getTime()) {
			// Ends the pull-refresh animation that led here, since no response will arrive to end
			// it.
			listView.stopRefresh();
			Toast.makeText(getActivity(), "请选择有效的本次对账日期", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		} else {
			loadingDialog = AppUtils.showLoadingDialog(getActivity());
		}
		AsyncHttpClient mhttpClient = new AsyncHttpClient();

		mhttpClient.setCookieStore(getTyApplication().getCookieStore());

		mhttpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerStatementUnPayforParams(AppUtils.formatDate(new Date(endTime))),
				"application/x-www-form-urlencoded",
			new StatementListHandler(this));
	}

	@SuppressWarnings("deprecation")
	private void loadStatement(boolean isSilent) {
		// Every load resets the period end to the same time yesterday, discarding any end date
		// picked earlier, and records lastRefreshTime.
		Calendar calendar = Calendar.getInstance();
		lastRefreshTime = calendar.getTime().getTime();
		calendar.add(Calendar.DATE, -1);
		endTime = calendar.getTime().getTime();
		endTimeText.setText("本次对账" + AppUtils.formatDate(calendar.getTime()));
		if (!isSilent) {
			if (loadingDialog != null){
				loadingDialog.show();
			} else {
				loadingDialog = AppUtils.showLoadingDialog(getActivity());
			}
		}

		AsyncHttpClient mhttpClient = new AsyncHttpClient();

		mhttpClient.setCookieStore(getTyApplication().getCookieStore());

		mhttpClient.get(getActivity(), "http://www.groupbuy.example/app/api/partner.php?xa=tyapp",
				RequestParamsHelper.getPartnerStatementPayforParams(),
				"application/x-www-form-urlencoded",
				new StatementRefreshHandler(this));
	}

	/**
	 * Sums item amounts into a float. A zero total disables the apply button and greys it, and a
	 * non-zero total enables it.
	 */
	final void showUnpaidStatements(List<StatementListItem> statements,
			boolean isRefresh) {
		float totalFlo = 0f;
		if (statements == null || statements.size() <= 0) {
			adapter.replaceItems(new ArrayList<StatementListItem>());
		} else {
			for (StatementListItem item : statements) {
				totalFlo += item.getMoney();
			}
			adapter.replaceItems(statements);
		}
		// On refresh, startTime comes from the first item's time. For example, an unparsable or
		// missing time leaves it 0, and the label then shows that there was no previous statement.
		if (isRefresh) {
			startTime = 0l;
			if (statements != null && statements.size() > 0
					&& statements.get(0).getTime() != null) {
				Date date = AppUtils.parseDate(statements.get(0).getTime());
				if (date != null) {
					startTime = date.getTime();
					((TextView) rootView
							.findViewById(R.id.statistics_start_time))
							.setText("上次对账" + statements.get(0).getTime());
				}
			}
			if (startTime == 0) {
				((TextView) rootView.findViewById(R.id.statistics_start_time))
						.setText("上次对账（无）");
			}
		}

		totalText.setText("总结款金额： " + AppUtils.formatAmount(totalFlo) + "元");

		if (totalFlo == 0) {
			applyButton.setClickable(false);
			applyButton.setBackgroundResource(R.drawable.grey_solid_bg_selector);
		} else {
			applyButton.setClickable(true);
			applyButton.setBackgroundResource(R.drawable.blue_dark_solid_bg_selector);
		}
	}

	boolean needReload = false;

	final void showFinishedStatements(List<StatementListItem> juans,
			boolean isRefresh) {
		// An empty page clears the list only when it is page 1, so a later empty page keeps the
		// rows already shown, and load-more is switched off.
		if (juans == null || juans.size() <= 0) {
			if (page == 1) {
				adapter2.replaceItems(new ArrayList<StatementListItem>());
			}
			listView2.setPullLoadEnable(false);
			return;
		}
		if (page == 1) {
			adapter2.replaceItems(juans);
		} else {
			adapter2.appendItems(juans);
		}
		// Fewer than 10 items is treated as the last page. Exactly 10 leaves load-more on, even if
		// no more rows exist.
		if (juans.size() < 10) {
			listView2.setPullLoadEnable(false);
		} else {
			listView2.setPullLoadEnable(true);
		}
	}

}
