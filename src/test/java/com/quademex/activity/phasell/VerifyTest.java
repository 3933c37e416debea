/*
 * Drives the merchant verify tab and the two screens it opens against a stub server, whose coupon
 * records each test edits under the data's lock before any screen is built. openVerifyTab builds
 * the logged-in home and waits for the shop spinner to fill. lookUp types a code and presses
 * search, and the tests then wait on list rows or toasts, because every answer arrives later. Each
 * screen opened by a click is rebuilt from the intent that click started. Every test checks both
 * what is shown and how the server's coupon records changed, above all consume turning between "N"
 * and "Y".
 */
package com.quademex.activity.phasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.calendar.WeekCalendarAdapter;
import com.quademex.communications.ResponseCache;
import com.quademex.model.StatisticsDetailItem;
import com.quademex.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.concurrent.Callable;

import stubserver.Data;
import stubserver.Request;

public class VerifyTest extends MerchantTestBase {

	/**
	 * Set by openVerifyTab; lookUp and every test find their views through it, so openVerifyTab
	 * has to run before any of them.
	 */
	private TYHomeTabActivity home;

	/** Opens the merchant home on its verify tab, once the merchant's shops are loaded. */
	private void openVerifyTab() throws Exception {
		// setup takes the activity through its start of life, which is what sends the request for
		// the merchant's shops.
		home = Robolectric.buildActivity(TYHomeTabActivity.class, loginMerchant()).setup().get();
		final Spinner shops = (Spinner) home.findViewById(R.id.verify_shop_name_spinner);
		// The shops come by request, so the spinner has no adapter until the answer is handled;
		// reading it at once would give null.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shops.getAdapter() != null;
			}
		});
		// Two shops are expected, in the server's order, and the same answer must also be kept in
		// the response cache under that key.
		assertEquals(2, shops.getAdapter().getCount());
		assertEquals("老王火锅(东湖店)", shops.getAdapter().getItem(0));
		assertNotNull(ResponseCache.getDataObject(app, "Quademex_cache", "PARTER_DETAIL_PACKAGE", null));
	}

	/**
	 * Returns without waiting: callers follow it with waitForRows or waitForToast because the
	 * search answer comes back later.
	 */
	private void lookUp(String code) {
		((EditText) home.findViewById(R.id.verify_password)).setText(code);
		home.findViewById(R.id.tv_select_sure).performClick();
	}

	@Test
	public void aTypedCodeListsItsOrdersCouponsAndTheCheckedOnesAreVerified() throws Exception {
		// Coupons are fetched by id and changed only while the data object is locked, so no
		// request being answered sees a half-made change.
		Data.Coupon first = server.data().coupon("7001");
		Data.Coupon second = server.data().coupon("7002");
		Data.Coupon earlier = server.data().coupon("7004");
		Data.Coupon last = server.data().coupon("7005");
		synchronized (server.data()) {
			first.consume = earlier.consume = last.consume = "N";
			first.consume_time = 0;
		}
		openVerifyTab();
		// An order looked up and left: its coupons (selected by default) are not verified later.
		lookUp("2837465019");
		ListView coupons = (ListView) home.findViewById(R.id.order_list);
		waitForRows(coupons, 1);
		assertEquals("2837465019", text(coupons, 0, R.id.item_listview_content));
		// A code the server does not know gives an error toast instead of rows.
		lookUp("0000000000");
		waitForToast("券码不存在，请核对后重新输入");

		// The trailing '#' is gone from the field before the search, as the next assertion shows;
		// this order has two coupons, with 7001's secret on row 0.
		lookUp("5270391846#");
		assertEquals("5270391846", ((EditText) home.findViewById(R.id.verify_password)).getText().toString());
		waitForRows(coupons, 2);
		assertEquals("老王火锅双人套餐", ((TextView) home.findViewById(R.id.tuangou_title)).getText().toString());
		assertEquals("3816204957", text(coupons, 0, R.id.item_listview_content));
		// Rows start out checked, so this click unchecks the second coupon and only 7001 is sent
		// for verifying, which the Y and N checks below confirm.
		row(coupons, 1).findViewById(R.id.item_listview_checkbox).performClick();
		home.findViewById(R.id.verify_btn).performClick();
		waitForToast("您已验证成功");
		// After success the verified coupons fill a second list that becomes visible, each row
		// with its validated mark shown.
		ListView verified = (ListView) home.findViewById(R.id.order_listone);
		assertEquals(View.VISIBLE, verified.getVisibility());
		waitForRows(verified, 1);
		assertEquals("3816204957", text(verified, 0, R.id.item_listview_content));
		assertEquals(View.VISIBLE, row(verified, 0).findViewById(R.id.ver_validate).getVisibility());
		assertEquals("Y", first.consume);
		assertEquals("N", second.consume);

		// Another order, verified without a click: its coupon only, not those checked before.
		lookUp("3746501928");
		waitForRows(coupons, 1);
		assertEquals("3746501928", text(coupons, 0, R.id.item_listview_content));
		// Clears the earlier success toast; otherwise waitForToast would pass at once on the old
		// text and the server check could run too early.
		ShadowToast.reset();
		home.findViewById(R.id.verify_btn).performClick();
		waitForToast("您已验证成功");
		// Only the looked-up order's coupon is used now, while 7004, also set to N above, is still
		// unused.
		assertEquals("Y", last.consume);
		assertEquals("N", earlier.consume);
	}

	@Test
	public void recordsOfTheChosenDayAndCancellingOne() throws Exception {
		// 7002 is used now at shop 201, making it the only record for today at the first shop.
		final Data.Coupon today = server.data().coupon("7002");
		synchronized (server.data()) {
			today.consume = "Y";
			today.consume_time = Request.now();
			today.consume_partner_id = "201";
			// 12 used today at the second shop: a page of 10, then 2
			for (int i = 0; i < 12; i++) {
				// Every new coupon gets a fresh id and secret from the data, so none clashes with
				// an existing coupon.
				Data.Coupon c = new Data.Coupon();
				c.id = server.data().newId();
				c.secret = server.data().newSecret();
				c.team_id = "103";
				c.partner_id = c.consume_partner_id = "202";
				c.consume = "Y";
				c.consume_time = Request.now();
				server.data().coupons.add(c);
			}
		}
		openVerifyTab();
		((Spinner) home.findViewById(R.id.verify_shop_name_spinner)).setSelection(1);
		// Runs the work the spinner selection posted to the main looper, so the second shop is
		// chosen before the records screen opens.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.verify_check).performClick();
		// Built from the intent the click started, so the detail screen gets exactly what the home
		// passed, including the chosen shop.
		TYVerifyDetailActivity detail = Robolectric.buildActivity(TYVerifyDetailActivity.class, nextScreen()).setup().get();
		Spinner shops = (Spinner) detail.findViewById(R.id.verify_view_shop_name_spinner);
		assertEquals("老王自助餐厅(火车站店)", shops.getSelectedItem());
		Spinner deals = (Spinner) detail.findViewById(R.id.verify_view_shop_product_name_spinner);
		// The deal spinner has five entries and starts on "全部".
		assertEquals(5, deals.getAdapter().getCount());
		assertEquals("全部", deals.getSelectedItem());
		final ListView records = (ListView) detail.findViewById(R.id.verify_view_detail_listview);
		// Twelve records at shop 202 arrive as a page of 10; loadMore brings the last 2.
		waitForRows(records, 10);
		loadMore(records);
		waitForRows(records, 12);
		// Back at the first shop only today's 7002 is listed; the deal at index 2 has no record
		// today, and index 1 is the deal that 7002 belongs to.
		shops.setSelection(0);
		waitForRows(records, 1);
		deals.setSelection(2);
		waitForRows(records, 0);
		deals.setSelection(1);
		waitForRows(records, 1);
		assertEquals("5270391846", text(records, 0, R.id.verify_item_password));
		// The time column shows only the time part, which is dateTime's text without its first 11
		// characters.
		assertEquals(Request.dateTime(today.consume_time).substring(11), text(records, 0, R.id.verify_item_time));
		assertEquals("￥98", text(records, 0, R.id.verify_item_price));
		assertEquals("1", ((TextView) detail.findViewById(R.id.verify_detail_count)).getText().toString());

		// Expanding puts the month grid first inside calendar_main and tags the arrow "收起"; the
		// second click collapses it back to the week.
		detail.findViewById(R.id.extend_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup calendar = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.calendar_main)).getChildAt(0);
		assertEquals(detail.monthGrid, calendar.getChildAt(0));
		assertEquals("收起", detail.findViewById(R.id.extend_btn_arrow).getTag());
		detail.findViewById(R.id.extend_btn).performClick();
		// Another day of the week shown: yesterday, or else the first that is not today.
		GridView week = detail.weekGrid;
		row(records, 0);
		// Yesterday is found by subtracting 86400000 ms, one day, and is compared as formatted
		// text, so the time of day does not matter.
		String yesterday = AppUtils.formatDate(new Date(System.currentTimeMillis() - 86400000L));
		int cell = -1;
		for (int i = 0; i < week.getChildCount(); i++) {
			String day = AppUtils.formatDate(new Date(dayTime(week, i)));
			// A match on yesterday always wins, even after another cell was taken; otherwise the
			// first cell that is not today is kept. For example, with today in cell 0 and
			// yesterday outside the week, cell ends as 1.
			if (day.equals(yesterday) || (cell < 0 && !day.equals(AppUtils.formatDate(new Date())))) {
				cell = i;
			}
		}
		final Data.Coupon other = server.data().coupon("7001");
		synchronized (server.data()) {
			// The cell's tag is in milliseconds and consume_time in seconds, hence the division by
			// 1000.
			other.consume_time = dayTime(week, cell) / 1000;
		}
		week.performItemClick(week.getChildAt(cell), cell, cell);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count includes header and footer views, so this holds when exactly one data
				// row is left; the secret check makes sure that row is 7001 and not a stale row.
				return records.getCount() == records.getHeaderViewsCount() + records.getFooterViewsCount() + 1
						&& "3816204957".equals(((StatisticsDetailItem) records.getItemAtPosition(records.getHeaderViewsCount())).getSecret());
			}
		});
		// Cancelling asks for confirmation first: 7001 stays Y until the positive button is
		// pressed, after which its row goes and the coupon is N again.
		row(records, 0).findViewById(R.id.statistics_detail_item_operate).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		assertEquals("Y", other.consume);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRows(records, 0);
		assertEquals("N", other.consume);
	}

	/**
	 * Reads the millisecond time that the week adapter stores as the tag on cell i's day text; the
	 * cast fails if that tag is not a Long.
	 */
	private static long dayTime(GridView week, int i) {
		return (Long) ((WeekCalendarAdapter.WeekViewHolder) week.getChildAt(i).getTag()).dayText.getTag();
	}

	@Test
	public void statisticsPerDealTheirDetailForARangeAndCancelling() throws Exception {
		// The extra deals give the statistics list more than one page: 10 rows, then 12 after
		// loadMore.
		addDeals(8);
		openVerifyTab();
		home.findViewById(R.id.middle_right_txt).performClick();
		ListView statistics = (ListView) home.findViewById(R.id.statistics_listview);
		waitForRows(statistics, 10);
		loadMore(statistics);
		waitForRows(statistics, 12);
		assertEquals("3", text(statistics, 0, R.id.statistics_item_count1));
		assertEquals("老王火锅双人套餐", text(statistics, 0, R.id.statistics_item_name));
		assertEquals("¥98", text(statistics, 0, R.id.statistics_item_price));
		// The position passed includes the header count, so the listener sees the adapter's first
		// data row.
		statistics.performItemClick(row(statistics, 0), statistics.getHeaderViewsCount(), 0);

		TYStatisticsDetailActivity detail = Robolectric.buildActivity(TYStatisticsDetailActivity.class, nextScreen()).setup().get();
		ListView coupons = (ListView) detail.findViewById(R.id.statistics_listview);
		waitForRows(coupons, 1);
		assertEquals("3816204957", text(coupons, 0, R.id.ui_phasell_statistics_detail_item_password));
		// An end date before the start date is refused with a toast; moving the start instead
		// widens the range to three coupons.
		detail.findViewById(R.id.statistics_end_time_layout).performClick();
		pickDate(50);
		waitForToast("结束时间不能早于开始时间");
		detail.findViewById(R.id.statistics_start_time_layout).performClick();
		pickDate(40);
		waitForRows(coupons, 3);
		assertEquals("3", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
		assertEquals("1928374650", text(coupons, 2, R.id.ui_phasell_statistics_detail_item_password));

		// The third coupon belongs to another merchant, so the server refuses it and no row goes;
		// cancelling row 0 (7001) works, leaving two rows.
		row(coupons, 2).findViewById(R.id.ui_phasell_statistics_detail_item_operate).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("这不属于您券码，您无权操作！");
		row(coupons, 0).findViewById(R.id.ui_phasell_statistics_detail_item_operate).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForRows(coupons, 2);
		assertEquals("N", server.data().coupon("7001").consume);
	}
}
