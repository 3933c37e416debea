/*
 * Tests the login screen's user and merchant logins against the stub server. Each test types into
 * the username and password fields and clicks the login text, then waits for the screen to finish,
 * for a toast or for the next screen. Success is checked on both sides: in TYApplication's user or
 * partner info and cookie store, and in the server session that the cookie names. The IS_PARTNER
 * and IS_EITHER_PARTNER extras decide whether a merchant login simply finishes the screen or opens
 * the merchant home.
 */
package com.quademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.activity.phasell.TYHomeTabActivity;
import com.quademex.app.TYApplication;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Logging in as a user and as a merchant (userlogin.php, partnerlogin.php). */
public class LoginTest extends ServerTestBase {

	/**
	 * The Robolectric application, cast so the tests can reach the user, the partner info, the
	 * cookie store and logout.
	 */
	private final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();

	/**
	 * intent may be null, which leaves the screen with Robolectric's default start intent.
	 */
	private TYLoginActivity submit(Intent intent, String account, String password) {
		TYLoginActivity login = Robolectric.buildActivity(TYLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_txt).performClick();
		return login;
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void userLogsInWithAFreshSessionThatLaterCallsCarry() throws Exception {
		// A stale PHPSESSID for the app's host is planted first; afterwards there is exactly one
		// cookie and its value differs, so login replaced it.
		BasicClientCookie stale = new BasicClientCookie("PHPSESSID", "stale");
		stale.setDomain("www.groupbuy.example");
		app.getCookieStore().addCookie(stale);

		final TYLoginActivity login = submit(null, "zhangwei", "123456");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// User 1's figures from the server's data land in TYApplication's user, and the app_share
		// preferences get newbie N.
		assertEquals("1", app.getUserInfo().getId());
		assertEquals(200f, app.getUserInfo().getMoney(), 0);
		assertEquals(520, app.getUserInfo().getScore());
		assertEquals("N", app.getSharedPreferences("app_share", Context.MODE_PRIVATE).getString("newbie", null));
		assertEquals(1, app.getCookieStore().getCookies().size());
		assertNotEquals("stale", app.getCookieStore().getCookies().get(0).getValue());
		// The server session named by the new cookie holds user_id 1, so later calls that carry
		// the cookie count as logged in.
		assertEquals("1", appSession().get("user_id"));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndClearsThePassword() throws Exception {
		// 654321 is not user 1's password: the server's message is toasted, the password field is
		// emptied, the screen stays and no user is stored.
		TYLoginActivity login = submit(null, "zhangwei", "654321");
		waitForToast("账号或密码错误");
		assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
		assertFalse(login.isFinishing());
		assertNull(app.getUserInfo());
	}

	@Test
	public void aLoginAnswerThatIsNotJsonShowsTheNetworkError() throws Exception {
		// An HTML body where JSON is expected makes the app toast its network_error string rather
		// than a server message.
		answerWithAnErrorPage("userlogin.php");
		TYLoginActivity login = submit(null, "zhangwei", "123456");
		waitForToast(app.getString(R.string.network_error));
		assertFalse(login.isFinishing());
		assertNull(app.getUserInfo());
	}

	@Test
	public void merchantLogsInAndTheMerchantHomeOpens() throws Exception {
		// partnerlogin.php requests carry no act, so the method is recorded under the map's null
		// key.
		Map<String, String> methods = methodsOf("partnerlogin.php");
		TYLoginActivity login = Robolectric.buildActivity(TYLoginActivity.class).setup().get();
		// Choosing the merchant mode hides the register link.
		login.findViewById(R.id.linear_merchant).performClick();
		assertEquals(View.GONE, login.findViewById(R.id.regist_txt).getVisibility());
		((EditText) login.findViewById(R.id.username)).setText("laowang");
		((EditText) login.findViewById(R.id.password)).setText("888888");
		login.findViewById(R.id.login_txt).performClick();
		// The merchant login opens TYHomeTabActivity with FLAG_ACTIVITY_CLEAR_TOP as its only flag
		// and finishes the login screen.
		Intent home = nextScreen();
		assertEquals(TYHomeTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		assertTrue(login.isFinishing());
		// The merchant's data goes into the partner info, the user info stays null, and the
		// session holds merchant_id 1.
		assertEquals("laowang", app.getPartnerUserInfo().getUsername());
		assertEquals("王建国", app.getPartnerUserInfo().getPayee_value());
		assertNull(app.getUserInfo());
		assertEquals("1", appSession().get("merchant_id"));
		assertEquals("POST", methods.get(null));
	}

	@Test
	public void partnerScreensPreselectTheMerchantLogin() throws Exception {
		// With IS_PARTNER the screen starts in merchant mode, so 123 is checked as a merchant
		// password and refused by the server.
		submit(new Intent().putExtra("IS_PARTNER", true), "laowang", "123");
		waitForToast("商户名或密码错误");

		// The same extra with the right password finishes the screen, and no other screen is
		// started.
		final TYLoginActivity relogin = submit(new Intent().putExtra("IS_PARTNER", true), "laowang", "888888");
		assertEquals(View.GONE, relogin.findViewById(R.id.regist_txt).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return relogin.isFinishing();
			}
		});
		assertEquals("1", app.getPartnerUserInfo().getId());
		assertNull(app.getUserInfo());
		assertNull(shadowOf(app).getNextStartedActivity());

		// After logout, IS_EITHER_PARTNER makes a merchant login open the merchant home instead.
		app.logout();
		submit(new Intent().putExtra("IS_EITHER_PARTNER", true), "laowang", "888888");
		assertEquals(TYHomeTabActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("1", app.getPartnerUserInfo().getId());
	}
}
