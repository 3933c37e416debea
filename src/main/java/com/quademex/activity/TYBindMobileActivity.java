/*
 * Binds a new mobile number in two steps: an 11-character number enables the code button, and a
 * tap requests a code for that number. Submit then sends the change only when the typed code
 * equals verifyCode. codeRequesting stops text changes from re-enabling the button while a code
 * request is pending. phoneNumber keeps the number captured at request time, and changeMobile
 * sends that number.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.model.UserInfo;
import com.quademex.util.AppUtils;

/**
 * 绑定手机页面
 */
public class TYBindMobileActivity extends TYBaseActivity implements
		TextWatcher, View.OnClickListener {

	private EditText newPhoneEdit;

	private EditText phoneCodeEdit;

	TextView codeText;

	private TextView submitText;

	CountDownTimer codeTimer = new PhoneCodeCountdown(this, 60000, 1000);

	boolean codeRequesting = false;

	private AsyncHttpClient phoneCodeClient;

	private AsyncHttpClient changeMobileClient;

	/**
	 * Code that submit compares against. While it is 0, every submitted code is rejected.
	 */
	int verifyCode;

	Dialog progressDialog;

	private String phoneNumber;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		addContentLayout(R.layout.ui_bind_mobile_layout);
		initTitleBar();
		initBackButton();

		setTitleRes(R.string.mine_bind_phone_title);

		newPhoneEdit = (EditText) findViewById(R.id.bind_mobile_newphone_edit);
		phoneCodeEdit = (EditText) findViewById(R.id.bind_mobile_phone_code_edit);

		newPhoneEdit.addTextChangedListener(this);

		codeText = (TextView) findViewById(R.id.bind_mobile_code_txt);
		submitText = (TextView) findViewById(R.id.bind_mobile_submit);

		codeText.setOnClickListener(this);
		submitText.setOnClickListener(this);

	}

	/**
	 * 设置获取验证码按钮是否可用
	 * 
	 * @param enabled
	 *            true可用false不可用
	 */
	void setCodeButtonEnabled(boolean enabled) {
		// Selected marks the disabled look, and clickable follows enabled, so the two states
		// change together.
		if (!enabled) {
			codeText.setSelected(true);
		} else {
			codeText.setSelected(false);
		}

		codeText.setClickable(enabled);
	}

	/**
	 * 请求验证码
	 */
	private void requestPhoneCode(String phoneNo) {
		// 取消正在执行的请求
		if (phoneCodeClient != null) {
			phoneCodeClient.cancelRequests(this, true);
			phoneCodeClient = null;
		}

		// Reuses an existing progress dialog. codeRequesting is set before sending so typing
		// cannot re-enable the button mid-request.
		if (phoneNo != null) {
			if (progressDialog == null) {
				progressDialog = AppUtils.showProgressDialog(this);
			} else {
				progressDialog.show();
			}

			codeRequesting = true;
			phoneCodeClient = new AsyncHttpClient();
			phoneCodeClient.get("http://www.groupbuy.example/app/api/userapply.php?xa=tyapp",
					RequestParamsHelper.getPhoneCodeParams(phoneNo),
					new PhoneCodeCallback(this));
		}
	}

	/**
	 * 修改手机号请求
	 */
	private void changeMobile(String phoneNo, String userID) {
		// Sends the number captured when the code was requested, with session cookies; the
		// callback also receives that number.
		changeMobileClient = new AsyncHttpClient();
		changeMobileClient.setCookieStore(AppSession.getCookieStore());
		changeMobileClient.get("http://www.groupbuy.example/app/api/userapply.php?xa=tyapp",
				RequestParamsHelper.getChangeMobileParams(phoneNo, userID),
				new ChangeMobileCallback(this, phoneNo));
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard rather than hiding it outright, and
		// HIDE_IMPLICIT_ONLY limits the hide to a keyboard that was not forced open.
		if (imm.isActive()) {
			imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bind_mobile_code_txt) {
			// 请求验证码
			phoneNumber = newPhoneEdit.getText().toString();
			requestPhoneCode(phoneNumber);

			setCodeButtonEnabled(false);

			hideKeyboard();
		} else if (v.getId() == R.id.bind_mobile_submit) {
			// 提交手机号
			UserInfo mUser = AppSession.getUserInfo();

			if (mUser != null) {
				// The code is compared as text: verifyCode 4821 matches "4821" but not "04821" or
				// " 4821".
				if (verifyCode != 0 && ("" + verifyCode).equals(phoneCodeEdit.getText()
						.toString())) {
					changeMobile(phoneNumber, mUser.getId());
				} else {
					Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show();
				}
			}
			hideKeyboard();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Exactly 11 characters enables the button and any other length disables it, unless a
		// request is running.
		if (!codeRequesting) {
			if (s.length() == 11) {
				setCodeButtonEnabled(true);
			} else {
				setCodeButtonEnabled(false);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
