/*
 * Gives the order tests a logged-in user, the deals as the screens receive them, and ways to read
 * and wait on what the screens show. The steps run in order. login() posts to the server and
 * stores the user the way the login screen does, and deal() or placeOrder() opens a screen with
 * that user. The list helpers unwrap the header and footer adapter, so row indexes count data rows
 * only. Waiting uses waitFor, because the screens load their data in the background.
 */
package com.quademex.orders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.activity.AppSession;
import com.quademex.activity.TYBillDetailActivity;
import com.quademex.activity.TYCommitDealActivity;
import com.quademex.activity.TYPaidListActivity;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.UserInfo;
import com.quademex.model.UserResponse;
import com.quademex.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Data;

/**
 * Base of the ordering, paying and order-list tests: a user logged in through the server, the
 * server's deals as the deal lists hand them on, and the lists, dialogs and toasts the user sees.
 */
public abstract class OrdersTestBase extends ServerTestBase {

	protected final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();

	/** Logs in through userlogin.php as the login screen does, and keeps the user as it does. */
	protected UserInfo login(String account) throws Exception {
		// The single-element array lets the anonymous handler pass the response body out to the
		// waiting code.
		final String[] answer = new String[1];
		// Starting from a new cookie store drops any earlier session. The client shares the store
		// with the app, so the session cookie set by login is the one the screens send later.
		AppSession.resetCookieStore();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(AppSession.getCookieStore());
		client.post(app, "http://www.groupbuy.example/app/api/userlogin.php", null,
				RequestParamsHelper.getLoginParams(account, "123456", null, null), "application/x-www-form-urlencoded",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						answer[0] = content;
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		// The user and its newbie flag go both into the application and into the "app_share"
		// preferences, because that is where the screens read them.
		UserInfo user = JsonUtils.fromJson(answer[0], UserResponse.class).getData();
		app.setUserInfo(user);
		app.getSharedPreferences("app_share", 0).edit().putString("newbie", user.getNewbie()).commit();
		return user;
	}

	/** The server's deal as the deal lists hand it to the deal and order screens. */
	protected TeamApplyItem deal(String id) {
		Data.Deal d = server.data().deal(id);
		TeamApplyItem item = new TeamApplyItem();
		item.setTeam_id(d.id);
		item.setPartner_id(d.partner_id);
		// The shop name comes from the server's shop for the deal's partner_id, so every deal
		// needs a matching shop.
		item.setPartner_name(server.data().shop(d.partner_id).title);
		item.setShort_title(d.short_title);
		item.setChannel(d.channel);
		item.setImage(d.image);
		item.setTeam_price(d.team_price);
		item.setMarket_price(d.market_price);
		item.setMinus(d.minus);
		item.setMinus_first(d.minus_first);
		item.setRebates(d.rebates);
		item.setMax_number(d.max_number);
		item.setPic_num(d.pic_num);
		// The departure dates are passed as the text goTimeText() builds, the way the travel order
		// screen expects them.
		item.setGo_time(d.goTimeText());
		return item;
	}

	/** The message of the alert dialog shown last. */
	protected static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no alert has been shown yet, so a test can tell "no alert" apart from
		// an empty message.
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** The text of the toast shown last. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of a TextView of the screen. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The rows of a list (without its header and footer). */
	protected static ListAdapter rows(ListView list) {
		// Assumes the list has a header or a footer, so that its adapter is a
		// HeaderViewListAdapter. Any other adapter throws a ClassCastException.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Waits until the list holds {@code count} rows. */
	protected void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).getCount() == count;
			}
		});
	}

	/** The view of a row, as the list's adapter makes it. */
	protected static View row(ListView list, int position) {
		// With no view to reuse, the adapter builds a new view each time. Clicks on it run that
		// row's handlers, but it is not the view the list is showing.
		return rows(list).getView(position, null, list);
	}

	/** The title of an order row. */
	protected static String title(ListView list, int position) {
		return text(row(list, position), R.id.no_paid_item_title);
	}

	/** The text of a TextView in a view. */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the footer of the list, as the user asks for more. */
	protected static void loadMore(ListView list) {
		// The last item of the full adapter, not of rows(), is the footer, and tapping it loads
		// the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Opens the paid orders, waits for its rows, and taps the order's row to open its bill. */
	protected TYBillDetailActivity openBill(String orderId, int rowCount) throws Exception {
		TYPaidListActivity paid = Robolectric.buildActivity(TYPaidListActivity.class).setup().get();
		ListView list = (ListView) paid.findViewById(R.id.paid_listview);
		waitForRows(list, rowCount);
		int position = 0;
		// A linear search by order id. If the id is not among the loaded rows, getItem eventually
		// throws instead of returning.
		while (!orderId.equals(((NoOrPaidItem) rows(list).getItem(position)).getId())) {
			position++;
		}
		// The ListView position is the row index plus one, because the header comes first.
		list.performItemClick(row(list, position), position + 1, position);
		Intent intent = nextScreen();
		assertEquals(TYBillDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TYBillDetailActivity.class, intent).setup().get();
	}

	/** Taps the confirm button of the dialog shown last. */
	protected static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits until the toast shown last says {@code text}. */
	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/**
	 * Orders {@code quantity} of a deal on the order screen as the user does, and gives the
	 * confirm-and-pay screen's intent.
	 */
	protected Intent placeOrder(String dealId, int quantity) throws Exception {
		Intent intent = new Intent(app, TYCommitDealActivity.class).putExtra("TeamApplyItem", deal(dealId));
		TYCommitDealActivity screen = Robolectric.buildActivity(TYCommitDealActivity.class, intent).setup().get();
		// The count starts at 1, so quantity - 1 taps on plus give the quantity. A quantity of 0
		// or 1 taps nothing and orders 1.
		for (int i = 1; i < quantity; i++) {
			screen.findViewById(R.id.deal_plus_img).performClick();
		}
		screen.findViewById(R.id.deal_submit_txt).performClick();
		return nextScreen();
	}
}
