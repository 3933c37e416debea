/*
 * Gives the merchant-side tests their shared steps. These log in through the login screen's
 * merchant mode, wait for a toast or a row count, load a list's next page, add deals to the stub
 * server, reach a row's view and pick a date in the date dialog. The toast and dialog helpers read
 * Robolectric's latest toast and dialog, so each acts on the one shown most recently.
 */
package com.quademex.activity.phasell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.activity.TYLoginActivity;
import com.quademex.app.TYApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.Data;

/** Base of the merchant-side tests: the merchant's login and a few steps on lists and dialogs. */
public abstract class MerchantTestBase extends ServerTestBase {

	protected final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();

	/** Logs laowang in as a merchant (商家登录) and gives the home screen's intent it starts. */
	protected Intent loginMerchant() throws Exception {
		TYLoginActivity login = Robolectric.buildActivity(TYLoginActivity.class).setup().get();
		// Merchant mode is chosen before the credentials are typed and submitted.
		login.findViewById(R.id.linear_merchant).performClick();
		((EditText) login.findViewById(R.id.username)).setText("laowang");
		((EditText) login.findViewById(R.id.password)).setText("888888");
		login.findViewById(R.id.login_txt).performClick();
		Intent home = nextScreen();
		assertEquals(TYHomeTabActivity.class.getName(), home.getComponent().getClassName());
		return home;
	}

	/** Waits until a toast with this text has been shown. */
	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Waits until the list holds this many rows (headers and footers left out). */
	protected void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Rows are the count minus headers and footers: 10 deals plus a "查看更多" footer give
				// a count of 11 and 10 rows.
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	/** Clicks the list's footer: "查看更多" loads the next page while there is one. */
	protected void loadMore(ListView list) {
		// The footer is the adapter's last position. Its view is taken from the adapter and
		// clicked directly, with no need to scroll.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Adds n deals of the first shop after the merchant's 4, so that the deal lists have 2 pages. */
	protected void addDeals(int n) {
		// Held under the lock on the server's data, as the other edits of it in these tests are.
		synchronized (server.data()) {
			for (int i = 0; i < n; i++) {
				Data.Deal deal = new Data.Deal();
				deal.id = server.data().newId();
				deal.partner_id = "201";
				deal.channel = "groupon";
				// The short title and SMS content are both "套餐" with the index, so they are "套餐0"
				// to "套餐7" for n of 8.
				deal.short_title = deal.sms_content = "套餐" + i;
				server.data().deals.add(deal);
			}
		}
	}

	/** The text of a view with this id in the list's row i, once laid out. */
	protected String text(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** The view of the list's row i, scrolled into sight and laid out. */
	protected View row(ListView list, int i) {
		// Row i sits at i plus the header count. Idling 100 ms lets layout happen, and
		// setSelection scrolls an off-screen row into view before a second idle. The child index
		// is relative to the first visible position: with one header, row 11 is position 12, child
		// 7 when position 5 is first.
		int position = i + list.getHeaderViewsCount();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Picks the day daysAgo days before today in the date picker dialog shown, and confirms. */
	protected void pickDate(int daysAgo) {
		Calendar day = Calendar.getInstance();
		// A negative daysAgo moves forward: -1 picks tomorrow.
		day.add(Calendar.DAY_OF_MONTH, -daysAgo);
		View content = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((DatePicker) find(content, DatePicker.class, null)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		find(content, Button.class, "确定").performClick();
	}

	/**
	 * Depth-first search for the first view of the type that, when text is given, shows that text.
	 * With a text the view is cast to TextView, so the type must be a TextView class. A
	 * DatePicker's own children are not searched, so a button search only finds the dialog's
	 * buttons. Returns null when nothing matches.
	 */
	private static View find(View view, Class<?> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		if (view instanceof ViewGroup && !(view instanceof DatePicker)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
