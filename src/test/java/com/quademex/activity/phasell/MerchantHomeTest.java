/*
 * Tests the merchant home, TYHomeTabActivity, after a merchant login. openTab builds a new home
 * from the intent loginMerchant returns and switches to a tab. Tab 0 holds the verify and
 * statistics panes, tab 1 lists deals and opens a deal's pictures and reviews, tab 2 shows unpaid
 * and settled statements with date filters and a password-checked apply, and tab 3 shows the
 * merchant's account, the service number and logout. Several views are reached through the same
 * ids on different tabs, so each test looks them up again after switching.
 */
package com.quademex.activity.phasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.PartnerGrouponReviewItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Data;
import stubserver.Request;

public class MerchantHomeTest extends MerchantTestBase {

	/**
	 * The home under test, set by openTab and read by each test after it.
	 */
	private TYHomeTabActivity home;
	/**
	 * Set only by the reviews test, from the intent a deal row starts.
	 */
	private MealPictureActivity meal;

	/**
	 * Each call logs in again and builds a new home; idling the looper after the tab click
	 * attaches the tab's fragment before views inside it are looked up.
	 */
	private void openTab(int index) throws Exception {
		home = Robolectric.buildActivity(TYHomeTabActivity.class, loginMerchant()).setup().get();
		((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeHasFourTabsTheirMiddleTabsAndAsksBeforeExit() throws Exception {
		openTab(0);
		// Tab 0's two middle texts switch between the verify and statistics panes.
		FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		TextView left = (TextView) home.findViewById(R.id.middle_left_txt);
		TextView right = (TextView) home.findViewById(R.id.middle_right_txt);
		assertEquals("验证", left.getText().toString().trim());
		assertEquals("统计", right.getText().toString().trim());
		assertEquals(View.VISIBLE, home.findViewById(R.id.verify_layout).getVisibility());
		right.performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.statistics_layout).getVisibility());
		left.performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.verify_layout).getVisibility());

		// Tab 2 reuses the same two middle views with other labels, and its right one shows the
		// second statement block.
		tabs.getTabWidget().getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("可结", left.getText().toString().trim());
		assertEquals("已结", right.getText().toString().trim());
		right.performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.phasell_statement_ll_02).getVisibility());

		// Back does not finish the home; it shows a confirm dialog, and only its positive button,
		// once the looper has run, finishes it.
		home.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定退出商户通？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(home.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void reviewsOfADealAllAndBadThenAReplyShowsUnderTheReview() throws Exception {
		// A one-star review of deal 101 is filled in and added while holding the lock of the Data
		// the server answers from; with the deal's stored reviews this gives three, one of them
		// bad.
		final Data.Comment bad = new Data.Comment();
		synchronized (server.data()) {
			bad.id = server.data().newId();
			bad.order_id = "5002";
			bad.user_id = "1";
			bad.team_id = "101";
			bad.partner_id = "201";
			bad.star = 1;
			bad.content = "上菜太慢了。";
			bad.create_time = Request.now();
			server.data().comments.add(bad);
		}
		// Eight extra deals push the list past its first page: 10 rows at first and 12 after
		// loading more.
		addDeals(8);
		openTab(1);
		ListView deals = (ListView) home.findViewById(R.id.evaluete_listview);
		waitForRows(deals, 10);
		loadMore(deals);
		waitForRows(deals, 12);
		assertEquals(server.data().deal("101").sms_content, text(deals, 0, R.id.phasell_meal));
		assertEquals("团购", text(deals, 0, R.id.phasell_groupbuy));
		assertEquals("正在进行中", text(deals, 0, R.id.phasell_carry));
		// Clicking the first row, at a position offset by the header count, passes its
		// PartnerGrouponReviewItem for deal 101 to the next screen.
		deals.performItemClick(row(deals, 0), deals.getHeaderViewsCount(), 0);
		Intent intent = nextScreen();
		assertEquals("101", ((PartnerGrouponReviewItem) intent.getSerializableExtra("PartnerGrouponReviewItem")).getTeam_id());

		meal = Robolectric.buildActivity(MealPictureActivity.class, intent).setup().get();
		// The web view loads the deal's HTML detail from teamapply.php with act
		// getonetdetailbyhtml.
		assertTrue(shadowOf((android.webkit.WebView) meal.findViewById(R.id.webview_meal)).getLastLoadedUrl()
				.endsWith("teamapply.php?xa=tyapp&teamid=101&act=getonetdetailbyhtml"));
		meal.findViewById(R.id.middle_right_txt).performClick();
		assertEquals(View.VISIBLE, meal.findViewById(R.id.relative_comment).getVisibility());
		ListView reviews = (ListView) meal.findViewById(R.id.evaluate_listview);
		waitForRows(reviews, 3);
		// The header counts agree with the data: three reviews in all, one bad, one with five
		// stars and one with one star.
		assertEquals("全部评价3", ((TextView) meal.findViewById(R.id.valuete_ta1)).getText().toString());
		assertEquals("差评1", ((TextView) meal.findViewById(R.id.valuete_ta2)).getText().toString());
		assertEquals("1", ((TextView) meal.findViewById(R.id.evaluate_rating_5_count)).getText().toString());
		assertEquals("1", ((TextView) meal.findViewById(R.id.evaluate_rating_1_count)).getText().toString());

		// The bad-review tab narrows the list to the added comment; the all tab brings back three
		// rows, the third already showing a merchant reply.
		meal.findViewById(R.id.valuete_ta2).performClick();
		waitForRows(reviews, 1);
		assertEquals("上菜太慢了。", text(reviews, 0, R.id.evaluate_item_content));
		meal.findViewById(R.id.valuete_ta1).performClick();
		waitForRows(reviews, 3);
		assertEquals(View.VISIBLE, row(reviews, 2).findViewById(R.id.partner_opinion_partner_ll).getVisibility());

		// The first row is the new one-star review; answering it opens the reply box, and sending
		// writes the reply into the same Data.Comment object, which the test polls.
		row(reviews, 0).findViewById(R.id.evaluate_item_answer_btn).performClick();
		assertEquals(View.VISIBLE, meal.findViewById(R.id.evaluate_answer_layout).getVisibility());
		((EditText) meal.findViewById(R.id.evaluate_send_content)).setText("抱歉，我们会改进上菜速度。");
		meal.findViewById(R.id.evaluate_send_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bad.reply != null;
			}
		});
		assertEquals("抱歉，我们会改进上菜速度。", bad.reply);
		// The reply box closes only after the answer is handled, and then row 0 shows the reply
		// and hides its answer button.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return meal.findViewById(R.id.evaluate_answer_layout).getVisibility() == View.GONE;
			}
		});
		assertEquals("抱歉，我们会改进上菜速度。", text(reviews, 0, R.id.partner_review_partner_reply));
		assertEquals(View.GONE, row(reviews, 0).findViewById(R.id.evaluate_item_answer_btn).getVisibility());
	}

	@Test
	public void statementsUnpaidSettlementDateApplyAndSettled() throws Exception {
		// Tab 2 opens on the unpaid statements; the header shows the time of the second stored
		// statement as the last settlement, and the total of 157.00 covers both rows.
		openTab(2);
		ListView unpaid = (ListView) home.findViewById(R.id.evaluate_listview);
		waitForRows(unpaid, 2);
		assertEquals("上次对账" + Request.dateTime(server.data().statements.get(1).time),
				((TextView) home.findViewById(R.id.statistics_start_time)).getText().toString());
		assertEquals("老王火锅双人套餐", text(unpaid, 0, R.id.statement_item_name));
		assertEquals("未结份数", text(unpaid, 0, R.id.statement_item_count_name));
		assertEquals("总结款金额： 157.00元", ((TextView) home.findViewById(R.id.statement_all)).getText().toString());

		// Choosing an end date with pickDate(3) leaves one unpaid row, a deal priced 59.00.
		home.findViewById(R.id.statistics_end_time_layout).performClick();
		pickDate(3);
		waitForRows(unpaid, 1);
		assertEquals("老王自助午餐", text(unpaid, 0, R.id.statement_item_name));
		assertEquals("59.00", text(unpaid, 0, R.id.statement_item_price));

		// Wrapped just before applying, so only the apply call's method is recorded.
		Map<String, String> methods = methodsOf("partner.php");
		home.findViewById(R.id.statement_apply_btn).performClick();
		// The apply dialog asks for the merchant's password: 123456 is refused by the server with
		// a toast, while 888888 opens TYStatementResultActivity.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.enter_content)).setText("123456");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("密码错误，请重新输入");
		home.findViewById(R.id.statement_apply_btn).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.enter_content)).setText("888888");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(TYStatementResultActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("POST", methods.get("applypayfor"));
		// After the apply, coupon 7006 has a statement id while 7001 still has none.
		assertTrue(server.data().coupon("7006").statement_id != null);
		assertNull(server.data().coupon("7001").statement_id);

		// The right middle text switches to the settled list of three rows; pickDate(-1) as the
		// start date gets the start-after-end toast, and pickDate(20) leaves two rows.
		home.findViewById(R.id.middle_right_txt).performClick();
		ListView settled = (ListView) home.findViewById(R.id.evaluate_listview_02);
		waitForRows(settled, 3);
		assertEquals("老王自助午餐", text(settled, 0, R.id.statement_item_name));
		assertEquals("已结份数", text(settled, 0, R.id.statement_item_count_name));
		home.findViewById(R.id.statistics_start_time_layout_02).performClick();
		pickDate(-1);
		waitForToast("开始时间不能晚于结束时间");
		home.findViewById(R.id.statistics_start_time_layout_02).performClick();
		pickDate(20);
		waitForRows(settled, 2);
	}

	@Test
	public void moreTabShowsTheAccountCallsServiceAndLogsOut() throws Exception {
		openTab(3);
		// The more tab shows the merchant's name and the service number; tapping the service row
		// starts ACTION_DIAL with tel: plus that number, which only opens the dialer.
		assertEquals("商户名：", ((TextView) home.findViewById(R.id.more_merchat_name_lbl)).getText().toString());
		assertEquals("老王餐饮管理有限公司", ((TextView) home.findViewById(R.id.more_merchat_name)).getText().toString());
		assertEquals("400-800-1234", ((TextView) home.findViewById(R.id.more_service_tel)).getText().toString());
		home.findViewById(R.id.more_service_layout).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:400-800-1234", call.getDataString());
		// Logout clears the partner info and finishes the home before the click returns.
		home.findViewById(R.id.more_logout).performClick();
		assertNull(app.getPartnerUserInfo());
		assertTrue(home.isFinishing());
	}

	@Test
	public void anExpiredMerchantSessionLogsOut() throws Exception {
		// Clearing the app's cookies after login leaves the home's first request without a
		// session; the home toasts the expiry and clears the partner info.
		Intent intent = loginMerchant();
		app.getCookieStore().clear();
		Robolectric.buildActivity(TYHomeTabActivity.class, intent).setup();
		waitForToast("登录状态已过期");
		assertNull(app.getPartnerUserInfo());
	}
}
