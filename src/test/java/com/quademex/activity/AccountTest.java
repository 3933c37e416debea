/*
 * Drives the account screens of a logged-in user against the stub server. Each test logs in
 * through the base's logIn, builds a screen with Robolectric, types into its fields and clicks,
 * then checks toasts, started screens and the server's stored user. Refusals made on the device
 * (mismatched or short passwords, an empty or short name, a wrong code) toast before the click
 * returns, so those are read at once, while server refusals are awaited with waitForToast. The
 * last test empties the server session to show that each change then leads to the login screen and
 * leaves the stored user unchanged.
 */
package com.quademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.app.TYApplication;
import com.quademex.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** The account page and its changes: password, user name, mobile, log out (userapply.php). */
public class AccountTest extends ServerTestBase {

	/**
	 * The Robolectric application, cast so the tests can read and reset the logged-in user and its
	 * cookie store.
	 */
	private final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Polls through waitFor so the main looper runs and the server's answer can produce its toast.
	 * Only the latest toast is compared, so an earlier toast with the same text would also satisfy
	 * it.
	 */
	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Finishing is how these screens show a successful server answer; waitFor throws after thirty
	 * seconds if it never comes.
	 */
	private void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/**
	 * Fills all three fields on every call because the screen keeps the previous attempt's text;
	 * the click starts validation and, if it passes, the request.
	 */
	private void changePassword(TYChangePasswordActivity screen, String current, String new1, String new2) {
		type(screen, R.id.change_password_current_edit, current);
		type(screen, R.id.change_password_new1_edit, new1);
		type(screen, R.id.change_password_new2_edit, new2);
		screen.findViewById(R.id.change_password_submit).performClick();
	}

	private void changeName(TYChangeUserNameActivity screen, String name) {
		type(screen, R.id.change_account_edit, name);
		screen.findViewById(R.id.change_account_submit).performClick();
	}

	/** Asks for a code for the mobile and waits for it, as the bind-mobile screen shows it. */
	private TYBindMobileActivity askCode(String mobile) throws Exception {
		// verifyCode stays 0 until the code answer is handled, so waiting for a non-zero value is
		// how the test knows the request has finished.
		final TYBindMobileActivity bind = Robolectric.buildActivity(TYBindMobileActivity.class).setup().get();
		type(bind, R.id.bind_mobile_newphone_edit, mobile);
		bind.findViewById(R.id.bind_mobile_code_txt).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bind.verifyCode != 0;
			}
		});
		return bind;
	}

	@Test
	public void theAccountPageShowsTheUserAndLogsOut() throws Exception {
		// Stores user 1 of the server's data (zhangwei) in TYApplication and the cookie store
		// before the screen is built.
		logIn("zhangwei", "123456");
		TYAccountActivity account = Robolectric.buildActivity(TYAccountActivity.class).setup().get();
		// Money is shown as a float string, so the server's 200 appears as "200.0".
		assertEquals("200.0", text(account, R.id.account_money_txt));
		assertEquals("520", text(account, R.id.account_score_txt));
		assertEquals("zhangwei", text(account, R.id.account_person_name));
		assertEquals("13800000001", text(account, R.id.account_phone_txt));
		account.findViewById(R.id.account_password_ll).performClick();
		assertEquals(TYChangePasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		// Logout needs no server round trip: right after the click the screen is finishing, the
		// user is null and the cookie store is empty.
		account.findViewById(R.id.account_logout).performClick();
		assertTrue(account.isFinishing());
		assertNull(app.getUserInfo());
		assertTrue(app.getCookieStore().getCookies().isEmpty());

		// With no user the account screen finishes itself at once; an empty UserInfo instead
		// yields the placeholder texts for a missing name and mobile.
		assertTrue(Robolectric.buildActivity(TYAccountActivity.class).setup().get().isFinishing());
		app.setUserInfo(new UserInfo());
		TYAccountActivity unnamed = Robolectric.buildActivity(TYAccountActivity.class).setup().get();
		assertEquals("未命名", text(unnamed, R.id.account_person_name));
		assertEquals("未绑定手机号码", text(unnamed, R.id.account_phone_txt));
	}

	@Test
	public void changingThePasswordLogsOutToTheLoginScreen() throws Exception {
		logIn("zhangwei", "123456");
		// Wrapped after logIn so only the change-password calls are recorded, keyed by their act
		// parameter.
		Map<String, String> methods = methodsOf("userapply.php");
		TYChangePasswordActivity screen = Robolectric.buildActivity(TYChangePasswordActivity.class).setup().get();
		// abcdef against abcdeg differ, and abc is too short; both are refused on the device, so
		// the toast already exists when the click returns.
		changePassword(screen, "123456", "abcdef", "abcdeg");
		assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword(screen, "123456", "abc", "abc");
		assertEquals("输入密码字符数超出限制", ShadowToast.getTextOfLatestToast());
		// A wrong current password reaches the server, which refuses it; the stored password stays
		// 123456.
		changePassword(screen, "000000", "abcdef", "abcdef");
		waitForToast("原密码错误");
		assertEquals("123456", server.data().user("1").password);

		// Success logs the user out: the login screen opens, this screen finishes, the app's user
		// is cleared, and the server holds abcdef, sent by POST.
		changePassword(screen, "123456", "abcdef", "abcdef");
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals("POST", methods.get("modifypassword"));
		assertNull(app.getUserInfo());
		assertEquals("abcdef", server.data().user("1").password);
	}

	@Test
	public void changingTheUserNameShowsTheNewName() throws Exception {
		logIn("zhangwei", "123456");
		TYChangeUserNameActivity screen = Robolectric.buildActivity(TYChangeUserNameActivity.class).setup().get();
		// An empty name and the two-letter zw are refused locally; the img view then empties the
		// name field.
		changeName(screen, "");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		changeName(screen, "zw");
		assertEquals("用户名字符数超出限制", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.img).performClick();
		assertEquals("", text(screen, R.id.change_account_edit));
		// lina belongs to another user in the server's data, so the server refuses it and the
		// screen stays open.
		changeName(screen, "lina");
		waitForToast("用户名已经被使用");
		assertFalse(screen.isFinishing());

		// A free name finishes the screen once the server has stored it, and an account screen
		// built afterwards shows the new name.
		changeName(screen, "zhangwei88");
		waitForFinish(screen);
		assertEquals("zhangwei88", server.data().user("1").username);
		TYAccountActivity account = Robolectric.buildActivity(TYAccountActivity.class).setup().get();
		assertEquals("zhangwei88", text(account, R.id.account_person_name));
	}

	@Test
	public void bindingAMobileTakesItsCode() throws Exception {
		logIn("zhangwei", "123456");
		TYBindMobileActivity bind = askCode("13900000006");
		// Once the code has arrived, the code button's label ends with this suffix, preceded by a
		// bracketed part.
		assertTrue(text(bind, R.id.bind_mobile_code_txt).endsWith(")重发验证码"));
		// A typed 1 is refused by the screen itself with a toast, before any request is made.
		type(bind, R.id.bind_mobile_phone_code_edit, "1");
		bind.findViewById(R.id.bind_mobile_submit).performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		// The code the screen received is typed back; binding finishes the screen and the new
		// mobile shows up in the app's user, the server's user 1 and a freshly built account
		// screen.
		type(bind, R.id.bind_mobile_phone_code_edit, String.valueOf(bind.verifyCode));
		bind.findViewById(R.id.bind_mobile_submit).performClick();
		waitForFinish(bind);
		assertEquals("13900000006", app.getUserInfo().getMobile());
		assertEquals("13900000006", server.data().user("1").mobile);
		assertEquals("13900000006", text(Robolectric.buildActivity(TYAccountActivity.class).setup().get(), R.id.account_phone_txt));
	}

	@Test
	public void anExpiredSessionLeadsToTheLoginScreen() throws Exception {
		logIn("zhangwei", "123456");
		// The code is fetched before the session is cleared, so the bind screen already holds a
		// valid code and only the session is missing when it submits.
		TYBindMobileActivity bind = askCode("13900000006");
		// Emptying the server-side session map, while the app keeps its cookie, makes the server
		// treat the following calls as not logged in.
		appSession().clear();

		changePassword(Robolectric.buildActivity(TYChangePasswordActivity.class).setup().get(), "123456", "abcdef", "abcdef");
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		changeName(Robolectric.buildActivity(TYChangeUserNameActivity.class).setup().get(), "zhangwei88");
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		type(bind, R.id.bind_mobile_phone_code_edit, String.valueOf(bind.verifyCode));
		bind.findViewById(R.id.bind_mobile_submit).performClick();
		assertEquals(TYLoginActivity.class.getName(), nextScreen().getComponent().getClassName());
		// The server's user still has its old password, name and mobile, so none of the three
		// changes was applied.
		assertEquals("123456", server.data().user("1").password);
		assertEquals("zhangwei", server.data().user("1").username);
		assertEquals("13800000001", server.data().user("1").mobile);
	}
}
