/*
 * Shared steps for the deal tests, built on the server test base. One step gets the main screen's
 * starting intent by running the splash, and another logs a user in over HTTP. The rest read and
 * tap ListView rows by data position, skipping header and footer views. The wait helpers poll a
 * condition through waitFor, so tests can follow rows that a screen loads after it is built.
 */
package com.quademex.deals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quademex.ServerTestBase;
import com.quademex.activity.AppSession;
import com.quademex.activity.TYSplashActivity;
import com.quademex.app.TYApplication;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.model.ConfigItem;
import com.quademex.model.UserResponse;
import com.quademex.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Helpers of the deal browsing and search tests: the splash's configuration, a login, list rows. */
abstract class DealsTestBase extends ServerTestBase {

	/** Runs the splash screen, which loads the regions, channels and categories, and gives its next screen. */
	Intent loadConfig() throws Exception {
		Robolectric.buildActivity(TYSplashActivity.class).setup();
		return nextScreen();
	}

	/** Logs zhangwei in by a real login request on the app's cookie store, and keeps him as the app's user. */
	void login() throws Exception {
		// A one-element array, because the anonymous handler can only capture final locals: the
		// callback writes the body and the wait polls it.
		final String[] body = new String[1];
		AsyncHttpClient client = new AsyncHttpClient();
		// Sharing the app's cookie store lets the session cookie from this login reach the app's
		// own later requests.
		client.setCookieStore(AppSession.getCookieStore());
		client.post(RuntimeEnvironment.getApplication(), "http://www.groupbuy.example/app/api/userlogin.php", null,
				RequestParamsHelper.getLoginParams("zhangwei", "123456", null, null),
				"application/x-www-form-urlencoded", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// Only success is handled, so after a failed login body[0] stays null and
						// the wait below never sees its condition met.
						body[0] = content;
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return body[0] != null;
			}
		});
		((TYApplication) RuntimeEnvironment.getApplication())
				.setUserInfo(JsonUtils.fromJson(body[0], UserResponse.class).getData());
	}

	/** Waits until the list shows at least {@code n} rows of its adapter (headers and footers left out). */
	void waitForRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) >= n;
			}
		});
	}

	/** Waits until the texts at {@code id} of the list's rows, joined by "|", are {@code expected}. */
	void waitForColumn(final ListView list, final int id, final String expected) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return expected.equals(column(list, id));
				}
			});
		} catch (AssertionError e) {
			// When the wait gives up with an AssertionError, comparing once more fails with both
			// the expected and the actual joined text in the message.
			assertEquals(expected, column(list, id));
		}
	}

	void waitVisible(final View view) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	static String column(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			// Rows are joined with no leading separator: rows A and B give "A|B", and a list with
			// no data rows gives an empty string.
			sb.append(i == 0 ? "" : "|").append(rowText(list, i, id));
		}
		return sb.toString();
	}

	/** Taps the item named {@code name} (a ConfigItem) in a popup's list. */
	static void clickNamed(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every item is taken as a ConfigItem; the first one with the name is clicked, with
			// its position also passed as its id.
			if (name.equals(((ConfigItem) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no item " + name);
	}

	/** The list with this id in the last popup window shown. */
	static ListView popupList(int id) {
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static int rows(ListView list) {
		// A list with no adapter counts as empty; otherwise headers and footers are taken off the
		// adapter's count, so 12 items with one header and one footer give 10.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of the list's row at {@code position} (0 = first data row). */
	static View rowView(ListView list, int position) {
		// getView gets no view to reuse, so each call builds a fresh row from the adapter's
		// current data.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** The text of the TextView with this id in the list's row at {@code position}. */
	static String rowText(ListView list, int position, int id) {
		return ((TextView) rowView(list, position).findViewById(id)).getText().toString();
	}

	/** Taps the row at {@code position} (0 = first data row). */
	static void clickRow(ListView list, int position) {
		int p = position + list.getHeaderViewsCount();
		// The click passes the adapter's own item id at that position, so listeners that use the
		// id see the one a real tap would give.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
	}
}
