/*
 * Tests the confirm-and-pay screen for orders placed through the base class's placeOrder(). open()
 * places the order and keeps the server's live record in the field order. confirm() picks a way to
 * pay and taps pay, and assertOpensPaySuccess() checks that the success screen receives that same
 * order. The payment ways covered are the balance, coins, Alipay, WeChat and the web page, along
 * with the success screen the server's coupons and coins feed. PayTask's scripted answer is shared
 * static state, so it is cleared after every test.
 */
package com.quademex.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.quademex.R;
import com.quademex.activity.TYBillDetailActivity;
import com.quademex.activity.TYChannelActivity;
import com.quademex.activity.TYMakesureDealActivity;
import com.quademex.activity.TYPaySuccessActivity;
import com.quademex.activity.TYPayWebActivity;
import com.quademex.model.CommitDeal;
import com.quademex.model.NoOrPaidItem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.Callable;

import stubserver.Data;

public class MakesureDealTest extends OrdersTestBase {

	/**
	 * This is the server's own record and not a copy, so assertions read the server's current
	 * state, and changing state on it, as the web-pay test does, changes what the server answers.
	 */
	private Data.Order order;

	@After
	public void unpaidAnswer() {
		// Without this, the successful Alipay answer set by one test would apply to every later
		// test, and Alipay would stop answering unpaid.
		PayTask.setAnswer(null);
	}

	/** Orders the deal and opens confirm-and-pay. */
	private TYMakesureDealActivity open(String dealId, int quantity) throws Exception {
		Intent intent = placeOrder(dealId, quantity);
		// The order id comes from the intent placeOrder returns, so order always points to the
		// order that this screen will pay.
		order = server.data().order(((CommitDeal) intent.getSerializableExtra("CommitDeal")).getId());
		return Robolectric.buildActivity(TYMakesureDealActivity.class, intent).setup().get();
	}

	/** Picks the way to pay (0 = as offered) and confirms. */
	private static TYMakesureDealActivity confirm(TYMakesureDealActivity screen, int way) {
		// Way 0 leaves the radio group as the screen set it. Any other value is taken as a radio
		// button id.
		if (way != 0) {
			((RadioGroup) screen.findViewById(R.id.makesure_pay_group)).check(way);
		}
		// Clearing the toasts first means waitForToast only matches a toast caused by this tap,
		// not one left from an earlier payment in the same test.
		ShadowToast.reset();
		screen.findViewById(R.id.makesure_pay_button).performClick();
		return screen;
	}

	private TYMakesureDealActivity pay(String dealId, int quantity, int way) throws Exception {
		return confirm(open(dealId, quantity), way);
	}

	private void assertOpensPaySuccess() throws Exception {
		Intent next = nextScreen();
		assertEquals(TYPaySuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(order.id, ((CommitDeal) next.getSerializableExtra("CommitDeal")).getId());
	}

	@Test
	public void paysFromTheBalanceAndTheServerMakesTheCoupons() throws Exception {
		login("zhangwei");
		TYMakesureDealActivity screen = pay("101", 1, 0);
		assertOpensPaySuccess();
		assertTrue(screen.isFinishing());
		// With a balance of 200, paying 98 leaves 102, and all 98 is recorded as credit2. Coins go
		// from 520 to 529, and the app's cached user shows the same figures.
		Data.User user = server.data().user("1");
		assertEquals("pay", order.state);
		assertEquals(98, order.credit2, 0.001);
		assertEquals(102, user.money, 0.001);
		assertEquals(529, user.score);
		assertEquals(1, countCoupons(order.id));
		assertEquals(102f, app.getUserInfo().getMoney(), 0.001);
		assertEquals(529, app.getUserInfo().getScore());
	}

	@Test
	public void theSuccessScreenShowsTheOrderItsCouponsCoinsTheShopsOtherDealsAndItsLinks() throws Exception {
		login("zhangwei");
		pay("101", 2, 0);
		final TYPaySuccessActivity screen = Robolectric.buildActivity(TYPaySuccessActivity.class, nextScreen()).setup().get();
		assertEquals(order.id, text(screen, R.id.pay_success_order));
		assertEquals("老王火锅双人套餐", text(screen, R.id.pay_success_name));
		// The expected text joins the secrets of this order's coupons, in the server's order, with
		// newlines, and has no newline at either end.
		StringBuilder codes = new StringBuilder();
		for (Data.Coupon c : server.data().coupons) {
			if (order.id.equals(c.order_id)) {
				codes.append(codes.length() == 0 ? "" : "\n").append(c.secret);
			}
		}
		final String secrets = codes.toString();
		// The coupon text, the coins earned and the suggestions are filled in after the screen
		// loads, so the test waits for all three together.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return secrets.equals(text(screen, R.id.pay_success_coupon_secret))
						&& "19枚".equals(text(screen, R.id.pay_success_withcoupon_title_coupon))
						&& "买了本团购的用户还看了".equals(text(screen, R.id.sawhistory_suggestion_title));
			}
		});
		// For 196 paid, 19 coins are earned, and 520 + 19 = 539 coins in total.
		assertEquals("您共有539枚团金币，直接去兑换商品", text(screen, R.id.pay_success_summary_coupon));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tuangou_detail_sawhistory_item1_rl).getVisibility());

		screen.findViewById(R.id.pay_success_order_detail_txt).performClick();
		Intent bill = nextScreen();
		assertEquals(TYBillDetailActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals(order.id, ((NoOrPaidItem) bill.getSerializableExtra("NoOrPaidItem")).getId());
		screen.findViewById(R.id.pay_success_withcoupon_title_coupon).performClick();
		Intent coins = nextScreen();
		assertEquals(TYChannelActivity.class.getName(), coins.getComponent().getClassName());
		assertEquals("score", coins.getStringExtra("ChannelCode"));
	}

	@Test
	public void aCoinDealIsPaidWithCoins() throws Exception {
		login("zhangwei");
		TYMakesureDealActivity screen = pay("109", 1, 0);
		// The screen shows 520 coins, and paying the coin deal leaves 220, so deal 109 costs 300
		// coins.
		assertEquals("您共有520枚团金币", text(screen, R.id.makesure_deal_balance));
		assertOpensPaySuccess();
		assertEquals("pay", order.state);
		assertEquals(220, server.data().user("1").score);
		assertEquals(220, app.getUserInfo().getScore());
		assertEquals(1, countCoupons(order.id));
	}

	@Test
	public void balanceAndAlipayOrTheClientsAloneLeaveTheOrderUnpaidWhenTheyAnswerUnpaid() throws Exception {
		login("zhangwei");
		// Balance, Alipay and WeChat are tried in turn while PayTask answers unpaid. Only the
		// WeChat attempt shows a toast saying it is starting.
		pay("102", 2, R.id.makesure_pay_balance);
		waitForToast("支付失败");
		pay("102", 1, R.id.makesure_pay_alipay);
		waitForToast("支付失败");
		pay("102", 1, R.id.makesure_pay_weixin);
		waitForToast("发起微信支付");
		// The only order of user 1 allowed to be anything but unpaid is 5002, which the server
		// already held as paid.
		for (Data.Order o : server.data().orders) {
			assertTrue(!"1".equals(o.user_id) || "unpay".equals(o.state) || "5002".equals(o.id));
		}
		assertEquals(200, server.data().user("1").money, 0.001);

		// With this answer set, Alipay reports success, and the same flow that failed above now
		// reaches the success screen.
		PayTask.setAnswer("resultStatus={9000};memo={};result={}");
		pay("102", 1, R.id.makesure_pay_alipay);
		waitForToast("支付成功");
		assertOpensPaySuccess();
	}

	@Test
	public void theServerRefusesABalanceThatNoLongerCoversTheOrder() throws Exception {
		login("zhangwei");
		TYMakesureDealActivity screen = open("101", 1);
		// The balance is lowered on the server after the screen has loaded, so the refusal comes
		// from the server's check when paying, not from the screen.
		server.data().user("1").money = 50;
		confirm(screen, R.id.makesure_pay_balance);
		waitForToast("账户余额不足");
		assertEquals("unpay", order.state);
	}

	@Test
	public void webPayAsksWhatTheBalanceLeavesAndOpensPaySuccessOnlyForAPaidOrder() throws Exception {
		login("zhangwei");
		pay("102", 2, R.id.makesure_pay_web);
		Intent web = nextScreen();
		TYPayWebActivity screen = Robolectric.buildActivity(TYPayWebActivity.class, web).setup().get();
		WebView webView = (WebView) screen.findViewById(R.id.webview);
		String url = shadowOf(webView).getLastLoadedUrl();
		// For deal 102 × 2 the page is asked for 176.00, the order's total less the 200 balance,
		// and the user and order go in the query.
		assertEquals("http://www.groupbuy.example/app/api/payapply.php?act=alipay_wap&xa=tyapp&userid=1&orderid="
				+ order.id + "&total_fee=176.00", url);
		String html = page(url);
		assertTrue(html, html.contains("订单号：" + order.id) && html.contains("应付金额：176.00元") && html.contains("订单未支付"));
		// While the order is unpaid, the page does not call back into the app.
		assertFalse(html.contains("onPayCallback"));

		// Setting the state on the live record is enough for the next fetch of the page to include
		// the paid callback.
		order.state = "pay";
		assertTrue(page(url).contains("onPayCallback('paid')"));
		// The WebView only lets page script call methods marked with @JavascriptInterface, so the
		// callback has to carry the annotation. The test then calls it through the object the
		// screen registered.
		assertTrue(TYPayWebActivity.class.getMethod("onPayCallback", String.class).isAnnotationPresent(JavascriptInterface.class));
		((TYPayWebActivity) shadowOf(webView).getJavascriptInterface("JavaScriptAndroidInterface")).onPayCallback("paid");
		final TYPaySuccessActivity success = Robolectric.buildActivity(TYPaySuccessActivity.class, nextScreen()).setup().get();
		final Intent[] bill = new Intent[1];
		// The click is retried until its intent carries the order item, because the success screen
		// loads the order after it opens.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				success.findViewById(R.id.pay_success_order_detail_txt).performClick();
				bill[0] = shadowOf(success).getNextStartedActivity();
				return bill[0].getSerializableExtra("NoOrPaidItem") != null;
			}
		});
		assertEquals(order.id, ((NoOrPaidItem) bill[0].getSerializableExtra("NoOrPaidItem")).getId());

		// An order the balance covers is paid from it, not sent to the page.
		pay("101", 1, R.id.makesure_pay_web);
		assertOpensPaySuccess();
		assertEquals("pay", order.state);
	}

	/** The web pay page, fetched with the session the app gave the WebView. */
	private String page(String url) throws Exception {
		// The URL's host is reached through a proxy at the local server's port. The Cookie header
		// takes the WebView's cookie for that URL, so the fetch runs in the app's login session.
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection(
				new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())));
		page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
		return read(page.getInputStream());
	}

	private int countCoupons(String orderId) {
		int n = 0;
		for (Data.Coupon c : server.data().coupons) {
			if (orderId.equals(c.order_id)) {
				n++;
			}
		}
		return n;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// The read stops when read returns -1 at the end of the stream. Decoding as UTF-8 keeps
		// the page's Chinese text intact for contains().
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
