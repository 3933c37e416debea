/*
 * Tests the unpaid and paid order lists and the bill detail screen. The tests fill the server with
 * orders, refunds and sessions, then check paging, paying from a row, the paid filter tabs,
 * deleting in edit mode, refreshing, and being sent to login when the session is gone. delete() is
 * the shared edit-mode step. It checks that the title button switches to "完成" and that the row's
 * delete icon is showing before it taps the icon.
 */
package com.quademex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quademex.R;
import com.quademex.activity.AppSession;
import com.quademex.activity.TYBaseActivity;
import com.quademex.activity.TYBillDetailActivity;
import com.quademex.activity.TYLoginActivity;
import com.quademex.activity.TYMakesureDealActivity;
import com.quademex.activity.TYNoPaidListActivity;
import com.quademex.activity.TYPaidListActivity;
import com.quademex.activity.TYPaySuccessActivity;
import com.quademex.component.XListView;
import com.quademex.model.CommitDeal;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.Data;
import stubserver.Request;

public class OrderListsTest extends OrdersTestBase {

	/** Taps the title's 编辑, then the delete icon of a row. */
	private static void delete(TYBaseActivity screen, ListView list, int position) {
		// Edit mode has to be on before the tap, because the delete icon is only expected to be
		// visible once the title button has been pressed.
		screen.findViewById(R.id.title_right_rect_txt).performClick();
		assertEquals("完成", text(screen, R.id.title_right_rect_txt));
		View row = row(list, position);
		assertEquals(View.VISIBLE, row.findViewById(R.id.no_paid_item_delete_img).getVisibility());
		row.findViewById(R.id.no_paid_item_delete_img).performClick();
	}

	@Test
	public void unpaidOrdersPageAndOneIsPaidAndOneDeleted() throws Exception {
		login("zhangwei");
		// Ten unpaid orders for deal 103, numbered 6101 to 6110, each a day older than the one
		// before. 6110 was created 10 days ago and so is the oldest.
		for (int i = 1; i <= 10; i++) {
			Data.Order o = new Data.Order();
			o.id = String.valueOf(6100 + i);
			o.user_id = "1";
			o.team_id = "103";
			o.partner_id = "202";
			o.channel = "groupon";
			o.quantity = 1;
			o.price = 59;
			o.origin = 59;
			o.mobile = "13800000001";
			o.minus = "0.00";
			o.rebates = "3.00";
			o.state = "unpay";
			o.pay_id = "p" + o.id;
			o.create_time = Request.now() - 86400 * i;
			server.data().orders.add(o);
		}
		TYNoPaidListActivity screen = Robolectric.buildActivity(TYNoPaidListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.no_paid_listview);
		waitForRows(list, 10);
		// Row 0 is order 5001, which the server already held as unpaid and which is newer than
		// every added order. Its row shows a total of 68.
		assertEquals("星光KTV欢唱3小时", title(list, 0));
		assertEquals("总价：68元", text(row(list, 0), R.id.no_paid_item_allprice));
		loadMore(list);
		waitForRows(list, 11);
		assertEquals("老王自助午餐", title(list, 10));

		// The row's pay button sends its CommitDeal straight to confirm-and-pay, and paying there
		// with the default way marks 5001 as paid.
		row(list, 0).findViewById(R.id.no_paid_item_button).performClick();
		Intent pay = nextScreen();
		assertEquals("5001", ((CommitDeal) pay.getSerializableExtra("CommitDeal")).getId());
		TYMakesureDealActivity confirm = Robolectric.buildActivity(TYMakesureDealActivity.class, pay).setup().get();
		confirm.findViewById(R.id.makesure_pay_button).performClick();
		assertEquals(TYPaySuccessActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("pay", server.data().order("5001").state);

		// Row 10, the last after loading more, is 6110. The count of 9 shows that both the paid
		// 5001 and the deleted 6110 have left the list.
		delete(screen, list, 10);
		waitForRows(list, 9);
		// Deleting marks the order deleted with "Y" and does not take it off the server.
		assertEquals("Y", server.data().order("6110").deleted);
	}

	@Test
	public void refreshingAfterTheLastUnpaidOrderIsPaidEmptiesTheList() throws Exception {
		login("zhangwei");
		TYNoPaidListActivity screen = Robolectric.buildActivity(TYNoPaidListActivity.class).setup().get();
		XListView list = (XListView) screen.findViewById(R.id.no_paid_listview);
		waitForRows(list, 1);
		server.data().order("5001").state = "pay";
		// The refresh asks the server again, and the list then empties.
		list.startRefresh();
		waitForRows(list, 0);
	}

	@Test
	public void paidOrdersFilterAllUnusedToReviewAndRefundAndOneIsDeleted() throws Exception {
		login("zhangwei");
		final TYPaidListActivity screen = Robolectric.buildActivity(TYPaidListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.paid_listview);
		waitForRows(list, 1);
		assertEquals("老王火锅双人套餐", title(list, 0));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.paid_no_review_button).getVisibility());
		// Order 5002 shows under all, unused and to review, but there is no refund yet, so the
		// refund tab is empty.
		screen.findViewById(R.id.paid_title_tab_unused).performClick();
		waitForRows(list, 1);
		screen.findViewById(R.id.paid_title_tab_unreview).performClick();
		waitForRows(list, 1);
		screen.findViewById(R.id.paid_title_tab_refund).performClick();
		waitForRows(list, 0);

		// A refund in progress for 5002's coupon 7002 moves the order into the refund tab and out
		// of the unused tab. Each tab tap loads the list again from the server.
		Data.Refund refund = new Data.Refund();
		refund.raid = "6201";
		refund.order_id = "5002";
		refund.user_id = "1";
		refund.rtype = "web";
		refund.status = "processing";
		refund.rquantity = 1;
		refund.rmoney = 98;
		refund.coupon_ids.add("7002");
		server.data().refunds.add(refund);
		screen.findViewById(R.id.paid_title_tab_refund).performClick();
		waitForRows(list, 1);
		assertEquals("退款中", text(row(list, 0), R.id.no_paid_item_button));
		screen.findViewById(R.id.paid_title_tab_unused).performClick();
		waitForRows(list, 0);

		screen.findViewById(R.id.paid_title_tab_all).performClick();
		waitForRows(list, 1);
		delete(screen, list, 0);
		waitForRows(list, 0);
		assertEquals("Y", server.data().order("5002").deleted);
	}

	@Test
	public void theBillDetailShowsTheDealShopPackagesCouponsRefundAndReview() throws Exception {
		login("lina");
		// Lina's paid list has 8 rows, and openBill finds order 5003 among them by id.
		final TYBillDetailActivity bill = openBill("5003", 8);
		assertEquals("订单号: 5003", text(bill, R.id.bill_info_billNo));
		assertEquals("线上支付：98元", text(bill, R.id.bill_info_onlineprice));
		assertEquals(5f, ((RatingBar) bill.findViewById(R.id.bill_detail_rating)).getRating(), 0.01);
		// The coupon text, the shop title and the package section arrive after the screen opens,
		// so the test waits for all three together.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "无可用券".equals(text(bill, R.id.bill_detail_coupon_secret))
						&& "老王火锅(东湖店)".equals(text(bill, R.id.bill_head_title))
						&& bill.findViewById(R.id.bill_taocan_include).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(bill.findViewById(R.id.tuangou_billdetail_movelayout).getVisibility() != View.VISIBLE);
	}

	@Test
	public void anExpiredSessionTakesTheUserToTheLoginScreen() throws Exception {
		login("zhangwei");
		// Clearing the server's session for each cookie the app holds leaves the app's cookie
		// pointing at an empty session, and the next list request ends on the login screen.
		for (Cookie cookie : AppSession.getCookieStore().getCookies()) {
			server.session(cookie.getValue()).clear();
		}
		Robolectric.buildActivity(TYNoPaidListActivity.class).setup();
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
	}
}
