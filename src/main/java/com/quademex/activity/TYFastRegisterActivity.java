/*
 * Runs the phone step of a quick sign-up: tapping the code button sends the typed number in a GET
 * request, and tapping submit compares the typed code with expectedCode. On a match it opens the
 * password screen with the number attached and closes this page. While no code request is in
 * flight, editing the phone field switches the submit button on or off.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.util.AppUtils;
import com.quademex.util.Logger;

public class TYFastRegisterActivity extends TYBaseActivity implements TextWatcher, View.OnClickListener {
	private EditText phoneEdit;
	private EditText codeEdit;
	TextView codeButton;
	TextView submitButton;
	Dialog loadingDialog;
	/**
	 * 60000 ms in 1000 ms ticks gives 60 ticks; onDestroyHook cancels it.
	 */
	CountDownTimer countDownTimer = new FastRegisterCountDownTimer(this, 60000, 1000);
	private AsyncHttpClient client;
	/**
	 * Zero counts as no code known, so checkPhoneCode never matches while it is 0.
	 */
	int expectedCode;
	boolean codeSending = false;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_fast_register_layout);
		hideRightIcon();
		hideRightMapIcon();
		setTitleRes(R.string.mine_fast_register_title);

		phoneEdit = (EditText) findViewById(R.id.fast_register_phone_edit);
		codeEdit = (EditText) findViewById(R.id.fast_register_phone_code_edit);
		codeButton = (TextView) findViewById(R.id.fast_register_code_txt);
		submitButton = (TextView) findViewById(R.id.fast_register_submit);

		phoneEdit.addTextChangedListener(this);
		codeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onDestroyHook() throws AppException {
		countDownTimer.cancel();
		super.onDestroyHook();
	}

	/**
	 * Selected is set to the opposite of enabled, while clickable follows enabled.
	 */
	void setSubmitEnabled(boolean enabled) {
		if (!enabled) {
			submitButton.setSelected(true);
		} else {
			submitButton.setSelected(false);
		}
		submitButton.setClickable(enabled);
	}

	void setButtonStatus(boolean enabled) {
		codeButton.setSelected(!enabled);
		codeButton.setClickable(enabled);
	}

	private void requestPhoneCode(String phone) {
		// Any earlier client is cancelled and dropped before a new request is made.
		if (client != null) {
			client.cancelRequests(this, true);
			client = null;
		}
		if (phone != null) {
			// The first call only creates the dialog; later calls show the existing one again.
			if (loadingDialog == null){
				loadingDialog = AppUtils.createLoadingDialog(this);
			} else {
				loadingDialog.show();
			}
			// While true, onTextChanged leaves the submit button as it is.
			codeSending = true;
			client = new AsyncHttpClient();
			client.get("http://www.groupbuy.example/app/api/userapply.php?xa=tyapp", RequestParamsHelper.getPhoneCodeParams(phone), new FastRegisterPhoneCodeHandler(this));
		}
	}

	private void checkPhoneCode() {
		String codeText = codeEdit.getText().toString();
		if ("".equals(codeText)) {
			return;
		}
		// Non-digit text or a value beyond int range makes parseInt throw; "0482" parses to 482.
		int code = Integer.parseInt(codeText);
		// With expectedCode 4821, typing "4821" matches and opens the password screen.
		if (expectedCode != 0 && expectedCode == code) {
			Logger.info("", "--check phone code success--");
			Intent passwordIntent = new Intent(this, TYSetPasswordActivity.class);
			passwordIntent.putExtra("PhoneNumber", phoneEdit.getText().toString());
			startActivity(passwordIntent);
			finish();
		}
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fast_register_code_txt:
			requestPhoneCode(phoneEdit.getText().toString());
			break;
		case R.id.fast_register_submit:
			checkPhoneCode();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!codeSending){
			// Exactly 11 characters enables submit; 10 or 12 disables it.
			if (s.length() == 11) {
				setSubmitEnabled(true);
			} else {
				setSubmitEnabled(false);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
