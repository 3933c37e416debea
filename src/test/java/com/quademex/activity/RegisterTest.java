/*
 * Tests registration against the stub server. The register screen asks the server for a phone
 * code, compares the typed code with the one it received, and passes the number to the
 * set-password screen. That screen checks the two passwords, signs the user up and opens the main
 * tab with the new user logged in. The fast register screen, reached from login, takes the same
 * path, and a number that is already registered brings up a dialog whose OK closes the screen.
 */
package com.quademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.app.TYApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Data;

/** Registering (phone code, password, sign-up, automatic login) and the fast register screen. */
public class RegisterTest extends ServerTestBase {

	/**
	 * The Robolectric application, cast so the tests can read the user that registration logs in.
	 */
	private final TYApplication app = (TYApplication) RuntimeEnvironment.getApplication();

	/**
	 * The server appends every code it sends, so the last entry belongs to the most recent
	 * request.
	 */
	private String lastCode() {
		return server.data().sms_codes.get(server.data().sms_codes.size() - 1).code;
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Only for refusals: the toast is read right after the click, which works because these checks
	 * happen on the device.
	 */
	private void submitPasswords(Activity activity, String password1, String password2, String message) {
		type(activity, R.id.register_password1, password1);
		type(activity, R.id.register_password2, password2);
		activity.findViewById(R.id.register_password_txt).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeringLeavesTheNewUserLoggedIn() throws Exception {
		// regist_edit first takes the phone number and later the code; phoneCode stays 0 until the
		// server's code arrives.
		final TYRegisterActivity register = Robolectric.buildActivity(TYRegisterActivity.class).setup().get();
		type(register, R.id.regist_edit, "13900000009");
		register.findViewById(R.id.regist_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return register.phoneCode != 0;
			}
		});
		// The received code is an int, so its decimal string is compared with the server's record;
		// the timer block is visible by then.
		assertEquals(lastCode(), String.valueOf(register.phoneCode));
		assertEquals(View.VISIBLE, register.findViewById(R.id.title_right_timer_ll).getVisibility());
		// A typed 1 gets the wrong-code toast from the screen itself.
		type(register, R.id.regist_edit, "1");
		register.findViewById(R.id.regist_submit).performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		type(register, R.id.regist_edit, lastCode());
		register.findViewById(R.id.regist_submit).performClick();
		// A right code starts TYSetPasswordActivity at once, with the number in PhoneNumber, and
		// finishes the register screen.
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(TYSetPasswordActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000009", next.getStringExtra("PhoneNumber"));
		assertTrue(register.isFinishing());

		TYSetPasswordActivity password = Robolectric.buildActivity(TYSetPasswordActivity.class, next).setup().get();
		// A mismatch, two empty passwords and a three-character password are each refused locally,
		// each with its own toast.
		submitPasswords(password, "abc123", "abc124", "输入密码不一致");
		submitPasswords(password, "", "", "输入密码为空");
		submitPasswords(password, "abc", "abc", "输入密码字符数太短");
		type(password, R.id.register_password1, "abc123");
		type(password, R.id.register_password2, "abc123");
		password.findViewById(R.id.register_password_txt).performClick();
		// Sign-up ends on TYMainTabActivity; the server stores the user with newbie Y, and both
		// the app's user and the server session carry its id.
		assertEquals(TYMainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(password.isFinishing());
		Data.User user = server.data().userByAccount("13900000009");
		assertEquals("abc123", user.password);
		assertEquals("Y", user.newbie);
		assertEquals(user.id, app.getUserInfo().getId());
		assertEquals("13900000009", app.getUserInfo().getMobile());
		assertEquals(user.id, appSession().get("user_id"));
	}

	@Test
	public void withoutACodeFromTheServerATypedZeroDoesNotPass() throws Exception {
		// The code request is answered with an HTML page, so no code is ever taken; a typed 0
		// still gets the wrong-code toast, so the unset value never counts as a match.
		answerWithAnErrorPage("userapply.php");
		TYRegisterActivity register = Robolectric.buildActivity(TYRegisterActivity.class).setup().get();
		type(register, R.id.regist_edit, "13900000009");
		register.findViewById(R.id.regist_submit).performClick();
		type(register, R.id.regist_edit, "0");
		register.findViewById(R.id.regist_submit).performClick();
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void aRegisteredMobileGetsTheDialogWhoseOkClosesTheScreen() throws Exception {
		// 13800000001 belongs to user 1 and 13800000002 to another user in the server's data; the
		// register and fast register screens answer both with the same dialog.
		TYRegisterActivity register = Robolectric.buildActivity(TYRegisterActivity.class).setup().get();
		type(register, R.id.regist_edit, "13800000001");
		register.findViewById(R.id.regist_submit).performClick();
		confirmRegisteredDialog(register);

		TYFastRegisterActivity fast = Robolectric.buildActivity(TYFastRegisterActivity.class).setup().get();
		type(fast, R.id.fast_register_phone_edit, "13800000002");
		fast.findViewById(R.id.fast_register_code_txt).performClick();
		confirmRegisteredDialog(fast);
	}

	/**
	 * Polls until the latest alert shows the phonenumber_registed_error message, then clicks OK
	 * and runs the looper so the click's work is done before the screen is checked.
	 */
	private void confirmRegisteredDialog(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing()
						&& activity.getString(R.string.phonenumber_registed_error).equals(shadowOf(dialog).getMessage().toString());
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fastRegisterFromTheLoginScreenEndsLoggedIn() throws Exception {
		// The fast_login_txt link on the login screen starts the fast register screen, which is
		// then built from that intent.
		TYLoginActivity login = Robolectric.buildActivity(TYLoginActivity.class).setup().get();
		login.findViewById(R.id.fast_login_txt).performClick();
		final TYFastRegisterActivity fast = Robolectric.buildActivity(TYFastRegisterActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(fast, R.id.fast_register_phone_edit, "13900000008");
		fast.findViewById(R.id.fast_register_code_txt).performClick();
		// expectedCode stays 0 until the server's code arrives.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return fast.expectedCode != 0;
			}
		});
		assertEquals(lastCode(), String.valueOf(fast.expectedCode));
		// While the code is fresh, the code button ends with the resend suffix and cannot be
		// clicked, while submit can.
		TextView codeButton = (TextView) fast.findViewById(R.id.fast_register_code_txt);
		assertTrue(codeButton.getText().toString().endsWith(")重发验证码"));
		assertFalse(codeButton.isClickable());
		assertTrue(fast.findViewById(R.id.fast_register_submit).isClickable());
		type(fast, R.id.fast_register_phone_code_edit, lastCode());
		fast.findViewById(R.id.fast_register_submit).performClick();
		// The right code finishes the fast screen at once and passes the number in PhoneNumber,
		// just as the register screen does.
		assertTrue(fast.isFinishing());

		Intent next = shadowOf(fast).getNextStartedActivity();
		assertEquals("13900000008", next.getStringExtra("PhoneNumber"));
		TYSetPasswordActivity password = Robolectric.buildActivity(TYSetPasswordActivity.class, next).setup().get();
		type(password, R.id.register_password1, "abc123");
		type(password, R.id.register_password2, "abc123");
		password.findViewById(R.id.register_password_txt).performClick();
		assertEquals(TYMainTabActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("13900000008", app.getUserInfo().getMobile());
	}
}
