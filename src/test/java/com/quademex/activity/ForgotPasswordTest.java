/*
 * Tests both ways of resetting a forgotten password against the stub server. An e-mail account
 * goes from the forgot screen to a finish screen that leads back to login. A phone account goes to
 * a code screen that fetches a code from the server, then submits that code with a new password
 * typed twice. The captcha comes from the CaptchaManager singleton, so the tests supply it except
 * when they mean to fail it. Refusals made on the device toast at once; refusals from the server
 * are awaited.
 */
package com.quademex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.ServerTestBase;
import com.quademex.util.CaptchaManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

/** Resetting a forgotten password by e-mail and by phone (userapply.php). */
public class ForgotPasswordTest extends ServerTestBase {

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types the account and the captcha (the shown one when null) and submits. */
	private TYForgotPasswordActivity submit(String account, String captcha) {
		// When captcha is null, the code the CaptchaManager singleton holds at this moment, after
		// setup, is typed.
		TYForgotPasswordActivity forgot = Robolectric.buildActivity(TYForgotPasswordActivity.class).setup().get();
		type(forgot, R.id.forgot_password1_account_edit, account);
		type(forgot, R.id.forgot_password1_code_edit, captcha != null ? captcha : CaptchaManager.getInstance().getCaptchaCode());
		forgot.findViewById(R.id.forgot_password1_submit).performClick();
		return forgot;
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Matches only the end of the label, so the part before the suffix may vary.
	 */
	private void waitForText(final Activity activity, final int id, final String end) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) activity.findViewById(id)).getText().toString().endsWith(end);
			}
		});
	}

	@Test
	public void aKnownAddressGetsTheMailAndTheFinishScreenLeadsToLogin() throws Exception {
		// The title's right-hand button on the login screen starts the forgot screen.
		TYLoginActivity login = Robolectric.buildActivity(TYLoginActivity.class).setup().get();
		login.findViewById(R.id.title_right_rect_ll).performClick();
		assertEquals(TYForgotPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// An empty account, a wrong captcha (@@@@, which also empties the captcha field) and a
		// bare name like zhangwei are all refused on the device.
		submit("", null);
		assertEquals("请输入您的账号", ShadowToast.getTextOfLatestToast());
		TYForgotPasswordActivity wrong = submit("zhangwei@mail.test", "@@@@");
		assertEquals("输入的验证码有误", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) wrong.findViewById(R.id.forgot_password1_code_edit)).getText().toString());
		submit("zhangwei", null);
		assertEquals("输入账号格式错误", ShadowToast.getTextOfLatestToast());
		// A well-formed but unknown address goes to the server and comes back refused.
		submit("nobody@mail.test", null);
		waitForToast("此email还没有注册!");

		// A known address opens the finish screen and finishes the forgot screen; the finish
		// screen's button returns to login with FLAG_ACTIVITY_CLEAR_TOP as its only flag.
		TYForgotPasswordActivity forgot = submit("zhangwei@mail.test", null);
		Intent finish = nextScreen();
		assertEquals(TYForgotPasswordFinishActivity.class.getName(), finish.getComponent().getClassName());
		assertTrue(forgot.isFinishing());
		TYForgotPasswordFinishActivity done = Robolectric.buildActivity(TYForgotPasswordFinishActivity.class, finish).setup().get();
		done.findViewById(R.id.forgot_password_finish_submit).performClick();
		Intent back = shadowOf(done).getNextStartedActivity();
		assertEquals(TYLoginActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
	}

	@Test
	public void aPhoneGetsACodeThatResetsThePassword() throws Exception {
		// Records, by act, the method of every userapply.php call from the first submit on.
		Map<String, String> methods = methodsOf("userapply.php");
		// A phone number takes the other branch: the code screen is started with the number in the
		// Phone extra.
		submit("13800000002", null);
		Intent codeScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TYForgotPasswordPhoneCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
		assertEquals("13800000002", codeScreen.getStringExtra("Phone"));

		// Two code screens are built from the same intent, the first to fail and the second to
		// pass.
		TYForgotPasswordPhoneCodeActivity wrongCode = openCodeScreen(codeScreen);
		// submitCode's first click reveals the new-password fields; newpass1 and newpass2 then
		// differ and are refused locally.
		submitCode(wrongCode, "111111", "newpass1", "newpass2");
		assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
		// The 111111 typed in the first step is sent with matching passwords, and the server
		// refuses the code.
		submitPasswords(wrongCode, "newpass1", "newpass1");
		waitForToast("验证码错误");

		TYForgotPasswordPhoneCodeActivity codes = openCodeScreen(codeScreen);
		// The newest code the server recorded is the one sent for this screen; passing it resets
		// the password by POST and opens login with only FLAG_ACTIVITY_CLEAR_TOP.
		submitCode(codes, server.data().sms_codes.get(server.data().sms_codes.size() - 1).code, "newpass1", "newpass1");
		Intent login = nextScreen();
		assertEquals(TYLoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
		assertEquals("newpass1", server.data().userByAccount("13800000002").password);
		assertEquals("POST", methods.get("resetPassByMobile"));

		// An unregistered phone is refused when the screen asks for its code, and the code label
		// stays at the plain resend text with no bracketed part.
		TYForgotPasswordPhoneCodeActivity unknown = Robolectric.buildActivity(TYForgotPasswordPhoneCodeActivity.class,
				new Intent().putExtra("Phone", "13900000007")).setup().get();
		waitForToast("该手机号还没有注册");
		assertEquals("重发验证码", ((TextView) unknown.findViewById(R.id.forgot_password2_img_txt)).getText().toString());
	}

	/**
	 * Returns only after the screen's code request has been answered, shown by the label ending
	 * with the resend suffix after a bracket.
	 */
	private TYForgotPasswordPhoneCodeActivity openCodeScreen(Intent intent) throws Exception {
		TYForgotPasswordPhoneCodeActivity codes = Robolectric.buildActivity(TYForgotPasswordPhoneCodeActivity.class, intent).setup().get();
		waitForText(codes, R.id.forgot_password2_img_txt, ")重发验证码");
		return codes;
	}

	/**
	 * The first click must show the new-password block (asserted), so that the next click submits
	 * the code and both passwords together.
	 */
	private void submitCode(TYForgotPasswordPhoneCodeActivity codes, String code, String password1, String password2) {
		type(codes, R.id.forgot_password2_code_edit, code);
		codes.findViewById(R.id.forgot_password2_submit).performClick();
		assertEquals(View.VISIBLE, codes.findViewById(R.id.forgot_password2_newpwd_ll).getVisibility());
		submitPasswords(codes, password1, password2);
	}

	private void submitPasswords(TYForgotPasswordPhoneCodeActivity codes, String password1, String password2) {
		type(codes, R.id.forgot_password2_new1_edit, password1);
		type(codes, R.id.forgot_password2_new2_edit, password2);
		codes.findViewById(R.id.forgot_password2_submit).performClick();
	}
}
