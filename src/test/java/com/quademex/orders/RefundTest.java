/*
 * Walks an order's refund through the app's screens against the stub server and checks what the
 * server's data holds afterwards. openRefund and openRefundDetail both start from the bill of
 * order "5002". Each waits for the bill to load before tapping, and each builds the next screen
 * from the intent the tap left behind. The first test applies with a listed reason and then
 * cancels. The second makes the server turn the application down three ways, then accept it, then
 * turn down a cancellation.
 */
package com.quademex.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.activity.TYBillDetailActivity;
import com.quademex.activity.TYRefundApplyActivity;
import com.quademex.activity.TYRefundDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Data;

public class RefundTest extends OrdersTestBase {

	/**
	 * Hands waitFor a visibility check that looks the view up again on every call, so the id must
	 * exist in the screen's layout or the check throws.
	 */
	private void waitForVisible(final Activity screen, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(id).getVisibility() == View.VISIBLE;
			}
		});
	}

	/**
	 * After the screen is finishing, its result code must be RESULT_OK, so a screen that closes
	 * with any other code fails the test here.
	 */
	private void waitForFinish(final Activity screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	/** From the order's bill, taps 申请退款 and opens the refund screen with its reasons loaded. */
	private TYRefundApplyActivity openRefund() throws Exception {
		final TYBillDetailActivity bill = openBill("5002", 1);
		// The bill counts as loaded only once its layout shows and the coupon secret has arrived,
		// and the refund screen is later checked against that same secret.
		waitForVisible(bill, R.id.tuangou_billdetail_movelayout);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "5270391846".equals(text(bill, R.id.bill_detail_coupon_secret));
			}
		});
		bill.findViewById(R.id.tuangou_billdetail_refund_button).performClick();
		// Robolectric records the intent a tap starts without launching it, so the refund screen
		// is built by hand from the intent nextScreen hands back.
		TYRefundApplyActivity screen = Robolectric.buildActivity(TYRefundApplyActivity.class, nextScreen()).setup().get();
		assertEquals("5270391846", text(screen, R.id.refund_coupon_id));
		assertEquals("98.00", text(screen, R.id.refund_money_id));
		// Three reasons are expected: the tests pick index 1, a listed reason, and index 2, the
		// row that asks for the reason to be typed.
		waitForRows((ListView) screen.findViewById(R.id.refund_reason_list), 3);
		return screen;
	}

	/** From the order's bill, taps 退款中 and opens the refund's status. */
	private TYRefundDetailActivity openRefundDetail() throws Exception {
		TYBillDetailActivity bill = openBill("5002", 1);
		// This path needs an application the server still holds as processing, which the bill
		// shows in this label as 退款中.
		waitForVisible(bill, R.id.bill_detail_coupon_refund);
		assertEquals("退款中", text(bill, R.id.bill_detail_coupon_refund));
		bill.findViewById(R.id.bill_detail_coupon_refund).performClick();
		TYRefundDetailActivity detail = Robolectric.buildActivity(TYRefundDetailActivity.class, nextScreen()).setup().get();
		// Waiting for the cancel button keeps the caller from tapping it before it shows.
		waitForVisible(detail, R.id.cancel_refund_apply_button);
		return detail;
	}

	private static void chooseReason(TYRefundApplyActivity screen, int position) {
		ListView reasons = (ListView) screen.findViewById(R.id.refund_reason_list);
		// row() takes the adapter index, while performItemClick gets position + 1 as the list
		// position and the index as the item id. With index 1, the first test records the reason
		// asserted further down.
		reasons.performItemClick(row(reasons, position), position + 1, position);
	}

	@Test
	public void aRefundIsAppliedForWithAListedReasonThenItsStatusShownAndCancelled() throws Exception {
		login("zhangwei");
		TYRefundApplyActivity apply = openRefund();
		// Index 2, the last of the three rows, holds 其他, the free-text choice the second test
		// uses.
		assertEquals("其他", text(row((ListView) apply.findViewById(R.id.refund_reason_list), 2), R.id.refund_reason_txt));
		chooseReason(apply, 1);
		// Picks the second refund way, which the server records as rtype "back". The second test
		// leaves the default way and gets "web".
		apply.findViewById(R.id.refund_way_02_ll).performClick();
		apply.findViewById(R.id.refund_apply_button).performClick();
		assertEquals("确认提交退款申请？", alert());
		confirmDialog();
		waitForFinish(apply);
		assertEquals("退款申请成功，您的款项将在3-10个工作日退至原付款帐户（银行卡、支付宝）", toast());
		// The application the app just made is read as the first refund in the server's list.
		Data.Refund refund = server.data().refunds.get(0);
		assertEquals("计划有变，没时间消费", refund.reason);
		assertEquals("back", refund.rtype);
		assertEquals("processing", refund.status);
		// The refund lists the coupon's id "7002", not the secret "5270391846" the screens show.
		assertEquals(Arrays.asList("7002"), refund.coupon_ids);

		// The bill is opened again and now shows the refund as processing, which leads to the
		// status screen.
		TYRefundDetailActivity detail = openRefundDetail();
		detail.findViewById(R.id.cancel_refund_apply_button).performClick();
		assertEquals("确认取消退款申请？", alert());
		confirmDialog();
		waitForFinish(detail);
		// This reads the same refund object fetched above, so it passes only if the server changes
		// that record in place.
		assertEquals("cancelled", refund.status);
	}

	@Test
	public void theServerAnswersAnAppliedRefundedOrGoneOrderAndANoLongerProcessingRefund() throws Exception {
		login("zhangwei");
		TYRefundApplyActivity apply = openRefund();
		// Choosing the 其他 row shows the text box, and applying while the box is still empty is
		// refused with a toast.
		chooseReason(apply, 2);
		assertEquals(View.VISIBLE, apply.findViewById(R.id.refund_reason_edittext).getVisibility());
		apply.findViewById(R.id.refund_apply_button).performClick();
		assertEquals("请填写退款原因", toast());
		((TextView) apply.findViewById(R.id.refund_reason_edittext)).setText("不想要了");

		// A processing refund by user "1" for the same order "5002", put straight into the
		// server's data so that the next applications are refused.
		Data.Refund other = new Data.Refund();
		other.raid = "6301";
		other.order_id = "5002";
		other.user_id = "1";
		other.status = "processing";
		server.data().refunds.add(other);
		// Each pass applies again, waits for the refusal, then changes the data for the next pass.
		// On the first pass other is processing, so the order counts as already applied. On the
		// second its status is "refund", so already refunded. Before the third, deleted is "Y", so
		// the order is gone, and that wins over the refunded status. After the third pass deleted
		// goes back to null.
		String[] answers = {"订单已经申请退款", "订单已经退款", "订单已不存在"};
		for (String answer : answers) {
			apply.findViewById(R.id.refund_apply_button).performClick();
			confirmDialog();
			waitForToast(answer);
			other.status = "refund";
			server.data().order("5002").deleted = answer.equals(answers[1]) ? "Y" : null;
		}
		// With the only other refund cancelled and the order present again, the application goes
		// through.
		other.status = "cancelled";
		apply.findViewById(R.id.refund_apply_button).performClick();
		confirmDialog();
		waitForFinish(apply);
		// Index 1, because the refund added by hand above comes before the one the app creates.
		Data.Refund refund = server.data().refunds.get(1);
		assertEquals("不想要了", refund.reason);
		// No refund way was tapped in this test, so the default way is recorded as "web".
		assertEquals("web", refund.rtype);

		TYRefundDetailActivity detail = openRefundDetail();
		// The status screen was opened while the refund was still processing. Setting it to
		// cancelled only now makes the server answer the cancel with 没有申请记录.
		refund.status = "cancelled";
		detail.findViewById(R.id.cancel_refund_apply_button).performClick();
		confirmDialog();
		waitForToast("没有申请记录");
	}
}
