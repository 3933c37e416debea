/*
 * Checks the Mine tab of the main screen against the stub server. The tests cover what a logged-in
 * user sees, how the daily sign-in behaves, where each row leads with and without a login, and
 * what an expired session does. The main screen is built with no starting intent and switched to
 * tab 2. The main looper is idled after every tab switch, so the tab's views exist before they are
 * read. Going to tab 3 and back to tab 2 is how the tests make the tab show state changed since it
 * was drawn.
 */
package com.quademex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.activity.TYAccountActivity;
import com.quademex.activity.TYChouJiangActivity;
import com.quademex.activity.TYFavoriteActivity;
import com.quademex.activity.TYLoginActivity;
import com.quademex.activity.TYMainTabActivity;
import com.quademex.activity.TYNoPaidListActivity;
import com.quademex.activity.TYPaidListActivity;
import com.quademex.activity.TYStarShopsActivity;
import com.quademex.activity.TYYananQuanListActivity;
import com.quademex.app.TYApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The Mine tab: counters (orderapply.php getcount), balance (userapply.php reload), sign-in, rows. */
public class MineTabTest extends ServerTestBase {

	/**
	 * The tests change the user this application holds and read it back.
	 */
	private final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();
	private TYMainTabActivity main;
	private FragmentTabHost tabs;

	private void openMineTab() {
		main = Robolectric.buildActivity(TYMainTabActivity.class).setup().get();
		tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		showTab(2);
	}

	private void showTab(int tab) {
		tabs.setCurrentTab(tab);
		// Idling the main looper runs the work the tab change queued, so the fragment's views
		// exist when the next lookup runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForText(final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) main.findViewById(id)).getText().toString());
			}
		});
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Taps each row and checks the screen it opens. */
	private void checkRows(int[] rows, Class<?>... screens) {
		// rows and screens pair by index and must have the same length; getNextStartedActivity
		// removes the intent it returns, so each check sees its own tap's intent.
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Runs the test at about 15:00 local time (a zone chosen for it), the afternoon that tells HOUR from HOUR_OF_DAY. */
	@Test
	public void theCountersBalanceAndDailySignInOfTheUser() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Picks a whole-hour zone that puts local time near 15:00: at 20:xx UTC the offset is 15 -
		// 20 = -5, giving GMT-5. Offsets over 12 wrap back a day: at 01:xx UTC, 14 becomes -10,
		// giving GMT-10 and 15:xx of the day before. Minutes stay as in UTC.
		int offset = 15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+d", offset > 12 ? offset - 24 : offset)));
		try {
			countersBalanceAndDailySignIn();
		} finally {
			// The default zone is shared by the whole process, so it is put back even when the
			// test fails.
			TimeZone.setDefault(zone);
		}
	}

	private void countersBalanceAndDailySignIn() throws Exception {
		logIn("zhangwei", "123456");
		// The server's balance is raised after the login, so the tab first shows the 200 held
		// since the login and only later the reloaded 250.
		server.data().user("1").money = 250;
		openMineTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login_ll).getVisibility());
		assertEquals("zhangwei", ((TextView) main.findViewById(R.id.mine_name_txt)).getText().toString());
		assertEquals("200.0", ((TextView) main.findViewById(R.id.mine_money_txt)).getText().toString());
		waitForText(R.id.mine_tickets_num, "1");
		assertEquals("1", ((TextView) main.findViewById(R.id.mine_no_paid_num)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.mine_paid_num)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.mine_choujiang_num)).getText().toString());
		assertEquals("签到领金币", ((TextView) main.findViewById(R.id.mine_signment_num)).getText().toString());
		// The reload updates the app's user in the background; the balance text changes only after
		// the tab is shown again.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return app.getUserInfo().getMoney() == 250;
			}
		});
		showTab(3);
		showTab(2);
		assertEquals("250.0", ((TextView) main.findViewById(R.id.mine_money_txt)).getText().toString());

		main.findViewById(R.id.mine_favor_ll).performClick();
		// Tapping the sign-in row signs in: the text then counts four days, the app's status flag
		// reads N, and the server holds score 525 and two sign-ins.
		waitForText(R.id.mine_signment_num, "已签4天");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "N".equals(app.getUserInfo().getUserMoreInfo().getS_status());
			}
		});
		assertEquals(525, server.data().user("1").score);
		assertEquals(2, server.data().signins.size());

		// Counters last loaded just after midnight: the sign-in made today is seen whatever the hour.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 1);
		// Setting the counters' update time to 00:00:01 today shows the sign-in is judged by the
		// day, not the hour: the toast is checked at once, without waiting.
		app.getUserInfo().getUserMoreInfo().setUpdateTime(midnight.getTime());
		main.findViewById(R.id.mine_favor_ll).performClick();
		assertEquals("您今日已签到", ShadowToast.getTextOfLatestToast());

		app.getUserInfo().getUserMoreInfo().setS_status("Y");
		// With the flag set to Y the refusal toast is waited for, and neither the sign-ins nor the
		// score change.
		main.findViewById(R.id.mine_favor_ll).performClick();
		waitForToast("今天已经签过到了");
		assertEquals(2, server.data().signins.size());
		assertEquals(525, server.data().user("1").score);
	}

	@Test
	public void eachRowOpensItsScreenOrTheLoginScreen() throws Exception {
		int[] rows = { R.id.mine_tickets_ll, R.id.mine_paid_deal_ll, R.id.mine_no_paid_deal_ll, R.id.mine_myfavorite_ll,
				R.id.mine_choujiang_ll, R.id.mine_favor_ll, R.id.mine_xingjishangjia_ll, R.id.mine_login_btn };
		openMineTab();
		// Logged out, every row except the star shops opens the login screen, including the login
		// button.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_unlogin_ll).getVisibility());
		checkRows(rows, TYLoginActivity.class, TYLoginActivity.class, TYLoginActivity.class, TYLoginActivity.class,
				TYLoginActivity.class, TYLoginActivity.class, TYStarShopsActivity.class, TYLoginActivity.class);

		logIn("zhangwei", "123456");
		// After the login, switching away and back redraws the tab; the counters are waited for so
		// the logged-in rows are in place before they are tapped.
		showTab(3);
		showTab(2);
		waitForText(R.id.mine_tickets_num, "1");
		checkRows(new int[] { R.id.mine_login_ll, R.id.mine_tickets_ll, R.id.mine_paid_deal_ll, R.id.mine_no_paid_deal_ll,
				R.id.mine_myfavorite_ll, R.id.mine_choujiang_ll }, TYAccountActivity.class, TYYananQuanListActivity.class,
				TYPaidListActivity.class, TYNoPaidListActivity.class, TYFavoriteActivity.class, TYChouJiangActivity.class);
	}

	@Test
	public void anExpiredSessionLogsOutOfTheMineTab() throws Exception {
		logIn("zhangwei", "123456");
		// The session is cleared after the login while the app still holds the user; opening the
		// tab must then show the expiry toast, clear the user and show the logged-out layout.
		appSession().clear();
		openMineTab();
		waitForToast("登录状态已过期");
		assertNull(app.getUserInfo());
		assertEquals(View.VISIBLE, main.findViewById(R.id.mine_unlogin_ll).getVisibility());
	}
}
