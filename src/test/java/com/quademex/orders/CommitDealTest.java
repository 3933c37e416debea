/*
 * Drives the deal order screen the way a user does: it opens the screen with a deal built by the
 * base class's deal(), taps its buttons and reads its views. submit() is the shared last step. It
 * taps submit, checks that the confirm-and-pay screen comes next and that the order screen
 * finishes, and then returns the server's record of the new order. The tests cover counting and
 * pricing, how the phone number gates the submit button, discounts, numbers chosen from the
 * spinner, travel dates, coin checks and sale-time checks.
 */
package com.quademex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.quademex.R;
import com.quademex.activity.TYCommitDealActivity;
import com.quademex.activity.TYMakesureDealActivity;
import com.quademex.model.CommitDeal;
import com.quademex.model.TeamApplyItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import stubserver.Data;
import stubserver.Request;

public class CommitDealTest extends OrdersTestBase {

	/**
	 * The deal travels in the "TeamApplyItem" extra, the same way the deal lists pass it on, and
	 * setup() runs the screen through its start-up before the test touches it.
	 */
	private TYCommitDealActivity open(String dealId) {
		Intent intent = new Intent(app, TYCommitDealActivity.class).putExtra("TeamApplyItem", deal(dealId));
		return Robolectric.buildActivity(TYCommitDealActivity.class, intent).setup().get();
	}

	/**
	 * Returns the server's live order, found by the id the screen puts in the "CommitDeal" extra.
	 * It fails if the tap opens any screen other than confirm-and-pay or leaves the order screen
	 * open.
	 */
	private Data.Order submit(TYCommitDealActivity screen) throws Exception {
		screen.findViewById(R.id.deal_submit_txt).performClick();
		Intent next = nextScreen();
		assertEquals(TYMakesureDealActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		return server.data().order(((CommitDeal) next.getSerializableExtra("CommitDeal")).getId());
	}

	@Test
	public void placesAnOrderOfTheChosenQuantityAndOpensConfirmAndPay() throws Exception {
		login("zhangwei");
		TYCommitDealActivity screen = open("101");
		EditText phone = (EditText) screen.findViewById(R.id.deal_phonenumber);
		// The number is filled in from the user who logged in, so login() must run before open().
		assertEquals("13800000001", phone.getText().toString());
		// The count starts at 1, and plus, plus, reduce gives 1+1+1-1 = 2. The total of 196 is
		// then 2 × 98.
		screen.findViewById(R.id.deal_plus_img).performClick();
		screen.findViewById(R.id.deal_plus_img).performClick();
		screen.findViewById(R.id.deal_reduce_img).performClick();
		assertEquals("2", text(screen, R.id.deal_count_edit));
		assertEquals("196", text(screen, R.id.deal_all_price));
		// A 10-digit number leaves submit unclickable and an 11-digit one makes it clickable
		// again, so the order goes out with the edited number.
		phone.setText("1391234567");
		assertFalse(screen.findViewById(R.id.deal_submit_txt).isClickable());
		phone.setText("13912345678");
		assertTrue(screen.findViewById(R.id.deal_submit_txt).isClickable());

		Data.Order order = submit(screen);
		assertEquals(2, order.quantity);
		assertEquals(196, order.origin, 0.001);
		assertEquals("13912345678", order.mobile);
		assertEquals("unpay", order.state);
	}

	@Test
	public void aDealWithoutADiscountOpensForNewAndOldUsersAndTheTitlesBackClosesIt() throws Exception {
		login("zhangwei");
		TeamApplyItem item = deal("101");
		// Taking the discount off a copy of deal 101 leaves the discount row hidden whatever the
		// newbie flag says.
		item.setMinus(null);
		for (String newbie : new String[] { "Y", "N" }) {
			// The flag is written before each screen is built, so each screen starts up under that
			// value.
			app.getSharedPreferences("app_share", 0).edit().putString("newbie", newbie).commit();
			Intent intent = new Intent(app, TYCommitDealActivity.class).putExtra("TeamApplyItem", item);
			TYCommitDealActivity screen = Robolectric.buildActivity(TYCommitDealActivity.class, intent).setup().get();
			assertEquals(View.GONE, screen.findViewById(R.id.linear_minus).getVisibility());
			screen.findViewById(R.id.back_ll).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void aCuiOrderTakesTheChosenNumberWithItsRemark() throws Exception {
		login("zhangwei");
		final TYCommitDealActivity screen = open("111");
		screen.findViewById(R.id.deal_plus_img).performClick();
		// For deal 111 a single tap on plus already gives the limit alert.
		assertEquals("已超过最大购买数量限制", alert());
		final Spinner numbers = (Spinner) screen.findViewById(R.id.Spinner01);
		// The spinner's numbers come from the server after start-up, so the test waits for all 4
		// entries before it uses them.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return numbers.getCount() == 4;
			}
		});
		screen.findViewById(R.id.deal_submit_txt).performClick();
		waitForToast("请选择手机号码");

		// Idling the main looper lets the selection reach the screen before submit. Spinner
		// position 2 becomes pic_mobile "9102", and the server ties the cui_mobiles entry at index
		// 1 to the new order.
		numbers.setSelection(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) screen.findViewById(R.id.deal_comment)).setText("请尽快开通");
		Data.Order order = submit(screen);
		assertEquals("9102", order.pic_mobile);
		assertEquals("请尽快开通", order.remark);
		assertEquals(order.id, server.data().cui_mobiles.get(1).order_id);
	}

	@Test
	public void aTravelOrderNeedsADepartureDateAndTheAgreement() throws Exception {
		login("zhangwei");
		TYCommitDealActivity screen = open("110");
		screen.findViewById(R.id.deal_submit_txt).performClick();
		assertEquals("请选择出发日期!", toast());
		ListView dates = (ListView) screen.findViewById(R.id.tourism_list);
		// getView with no view to reuse makes row 1's own view, and ticking its checkbox picks the
		// second departure.
		dates.getAdapter().getView(1, null, dates).findViewById(R.id.item_listview_checkbox).performClick();
		screen.findViewById(R.id.deal_submit_txt).performClick();
		assertEquals("请您阅读预定须知!", toast());
		screen.findViewById(R.id.check_box).performClick();

		Data.Order order = submit(screen);
		Data.Departure second = server.data().deal("110").departures.get(1);
		// The order stores the departure date in the format of Request.date, and that departure
		// counts one booking.
		assertEquals(Request.date(second.date), order.go_time);
		assertEquals(1, second.booked);
	}

	@Test
	public void theRulesOfCoinsAndSaleTimesRefuseTheOrder() throws Exception {
		login("zhangwei");
		TYCommitDealActivity coins = open("108");
		coins.findViewById(R.id.deal_submit_txt).performClick();
		assertEquals("没有足够的团金币支付该订单", alert());

		// The size is taken before the not-yet-open deal is tried, so the check afterwards proves
		// that no order was created and that no screen was opened.
		int orders = server.data().orders.size();
		final TYCommitDealActivity notOpen = open("107");
		notOpen.findViewById(R.id.deal_submit_txt).performClick();
		waitForToast("该团购尚未开始");
		assertEquals(orders, server.data().orders.size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
