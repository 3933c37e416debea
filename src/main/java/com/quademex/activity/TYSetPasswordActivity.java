/*
 * Collects a password twice for the phone number passed in the "PhoneNumber" intent extra, checks
 * it when the submit text is tapped, and posts a sign-up form request. onClick runs the checks and
 * then calls registerUser, which hands the phone number and password to its response handler.
 * loginUser posts a login form with the same kind of credentials plus any cached push identifiers.
 * Registration and login share the one progressDialog.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.communications.ResponseCache;
import com.quademex.exception.AppException;
import com.quademex.model.BdPushNotificationItem;
import com.quademex.util.AppUtils;

public class TYSetPasswordActivity extends TYBaseActivity implements View.OnClickListener {
	private EditText password1Input;
	private EditText password2Input;
	private TextView submitText;
	private String phoneNumber;

	private AsyncHttpClient registerClient;
	private AsyncHttpClient loginClient;

	Dialog progressDialog;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_register_password);

		hideRightIcon();
		hideRightMapIcon();

		setTitleRes(R.string.mine_register_title);

		password1Input = (EditText) findViewById(R.id.register_password1);
		password2Input = (EditText) findViewById(R.id.register_password2);

		submitText = (TextView) findViewById(R.id.register_password_txt);
		submitText.setOnClickListener(this);

		// May be null when the extra is absent; registerUser then sends nothing and shows no
		// dialog.
		phoneNumber = getIntent().getStringExtra("PhoneNumber");
	}

	private void registerUser(String phoneNo, String pwd) {
		// Cancels any registration still in flight so only one response handler can act on this
		// screen at a time.
		if (registerClient != null) {
			registerClient.cancelRequests(this, true);
			registerClient = null;
		}

		if (phoneNo != null) {
			// After the first call the same dialog is shown again; otherwise it is created through
			// AppUtils.createLoadingDialog.
			if (progressDialog != null)
				progressDialog.show();
			else
				progressDialog = AppUtils.createLoadingDialog(this);

			registerClient = new AsyncHttpClient();
			String regUrl = "http://www.groupbuy.example/app/api/usersignup.php";
			registerClient.post(this, regUrl, null,
					RequestParamsHelper.getRegisterParams(phoneNo, pwd),
					"application/x-www-form-urlencoded",
					new RegisterResponseHandler(this, phoneNo, pwd));
		}
	}

	final void loginUser(String phoneNo, String pwd) {
		// Both fields must be non-empty strings; otherwise no request is sent and no dialog
		// appears.
		if (!"".equals(phoneNo) && !"".equals(pwd)) {
			if (progressDialog != null)
				progressDialog.show();
			else
				progressDialog = AppUtils.createLoadingDialog(this);

			// Push identifiers come from the cache entry "BD_PUSH_NOTIFICATION"; when nothing is
			// cached, both stay null and are passed to the login parameters as null.
			BdPushNotificationItem bdPushNotificationItem = (BdPushNotificationItem) ResponseCache
					.getDataObject(this, "Quademex_cache",
							"BD_PUSH_NOTIFICATION", null);
			String bpUserId = null;
			String bdChannelId = null;
			if (bdPushNotificationItem != null) {
				bpUserId = bdPushNotificationItem.getBdUserId();
				bdChannelId = bdPushNotificationItem.getBdChannelId();
			}

			loginClient = new AsyncHttpClient();
			// Shares the app-wide session cookie store, so the login request and its response use
			// the same cookies as the rest of the session.
			loginClient.setCookieStore(AppSession.getCookieStore());
			String loginUrl = "http://www.groupbuy.example/app/api/userlogin.php";
			loginClient.post(this, loginUrl, null,
					RequestParamsHelper.getLoginParams(phoneNo, pwd, bpUserId, bdChannelId),
					"application/x-www-form-urlencoded",
					new LoginResponseHandler(this, pwd));
		}
	}

	@Override
	protected void finishPage() {
		finish();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.register_password_txt:
			// The mismatch check runs first, so past it both inputs are equal and the empty test
			// below effectively means both are empty.
			if (!password1Input.getText().toString()
					.equals(password2Input.getText().toString())) {
				Toast.makeText(this, "输入密码不一致", Toast.LENGTH_LONG).show();
				return;
			}

			if (("".equals(password1Input.getText().toString()) && "".equals(password2Input.getText().toString()))) {
				Toast.makeText(this, "输入密码为空", Toast.LENGTH_LONG).show();
				return;
			}
			
			// Length comes from AppUtils.getCharLength rather than String.length and must fall in
			// 6..32 inclusive; for example, a length of 5 is rejected as too short and 33 as too
			// long.
			int pwd1Len = AppUtils.getCharLength(password1Input.getText().toString());

			if (pwd1Len < 6) {
				Toast.makeText(this, "输入密码字符数太短", Toast.LENGTH_LONG).show();
				return;
			} else if (pwd1Len > 32) {
				Toast.makeText(this, "输入密码字符数超出限制", Toast.LENGTH_LONG).show();
				return;
			}
			registerUser(phoneNumber, password1Input.getText().toString());
			break;
		}
	}

}
