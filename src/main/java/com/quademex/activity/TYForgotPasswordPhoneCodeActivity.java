/*
 * Completes a password reset by phone in two steps, driven by the submit button's tag. On start a
 * code is requested for the "Phone" extra. Step one only checks the typed code's length, then
 * hides the code field and shows the two password fields. Step two checks the passwords and posts
 * the phone, the code and both passwords together, so the server sees the code only in step two.
 * Each request shows the shared loading dialog.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.util.AppUtils;

public class TYForgotPasswordPhoneCodeActivity extends TYBaseActivity implements OnClickListener{
	/**
	 * Values stored as the submit button's tag; onClick branches on them to know which step the
	 * screen is in.
	 */
	private static final String STEP_ONE = "step1";
	private static final String STEP_TWO = "step2";
	
	private EditText codeEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private LinearLayout newPasswordLayout;
	private LinearLayout codeLayout;
	private RelativeLayout resendLayout;
	private TextView submitButton;
	TextView hintText;
	private String phone;
	private AsyncHttpClient phoneCodeClient;
	private AsyncHttpClient resetClient;
	Dialog loadingDialog;
	CountDownTimer countDownTimer = new ForgotPasswordCountDownTimer(this, 60*1000, 1000);
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException{
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_forgot_password_phonecode_layout);
		hideRightMapIcon();
		hideRightIcon();
		setTitleRes(R.string.mine_forgot_password_title);
		phone = getIntent().getStringExtra("Phone");
		newPasswordLayout = (LinearLayout)findViewById(R.id.forgot_password2_newpwd_ll);
		newPasswordEdit = (EditText)findViewById(R.id.forgot_password2_new1_edit);
		confirmPasswordEdit = (EditText)findViewById(R.id.forgot_password2_new2_edit);
		newPasswordLayout.setVisibility(LinearLayout.GONE);
		
		codeLayout = (LinearLayout)findViewById(R.id.forgot_password2_code_ll); 
		codeEdit = (EditText)findViewById(R.id.forgot_password2_code_edit);
		hintText = (TextView)findViewById(R.id.forgot_password2_img_txt);
		submitButton = (TextView)findViewById(R.id.forgot_password2_submit);
		resendLayout = (RelativeLayout)findViewById(R.id.forgot_password2_rl);
		
		resendLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Starts in step one; onClick moves the tag to step two once a code of valid length is
		// typed.
		submitButton.setTag(STEP_ONE);
		
		// Without a "Phone" extra no code is requested on start.
		if (phone != null) {
			sendPhoneCode(phone);
		}
	}
	
	void setResendEnabled(boolean enabled) {
		// Selected and clickable are kept opposite: disabled means selected and not clickable, and
		// enabled means the reverse.
		if(!enabled){
			resendLayout.setSelected(true);
		}else{
			resendLayout.setSelected(false);
		}
		resendLayout.setClickable(enabled);
	}
	
	private void sendPhoneCode(String phone){
		// Cancels an earlier code request still running before starting a new one.
		if(phoneCodeClient != null){
			phoneCodeClient.cancelRequests(this, true);
			phoneCodeClient = null;
		}
		
		if(phone != null){
			// The dialog is built on first use and only shown again on later calls.
			if(loadingDialog == null){
				loadingDialog = AppUtils.createLoadingDialog(this);
			}else{
				loadingDialog.show();
			}
			
			phoneCodeClient = new AsyncHttpClient();
			phoneCodeClient.get("http://www.groupbuy.example/app/api/userapply.php?xa=tyapp", RequestParamsHelper.getForgotPwdPhoneCodeParams(phone),
					new ForgotPasswordPhoneCodeHandler(this));
		}
	}
	
	private void resetPassword(String phone, String code, String password, String confirmPassword) {
		if(code != null){
			if(loadingDialog == null){
				loadingDialog = AppUtils.createLoadingDialog(this);
			}else{
				loadingDialog.show();
			}
			
			resetClient = new AsyncHttpClient();
			resetClient.post(this, "http://www.groupbuy.example/app/api/userapply.php?xa=tyapp", null, RequestParamsHelper.getForgotPwdParams(phone, code, password, confirmPassword),
					"application/x-www-form-urlencoded", new ChangePasswordResponseHandler(this));
		}
	}
	
	@Override
	protected void finishPage() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_password2_rl: // 重新发送
			// Resend is disabled before the request goes out and stays so until
			// setResendEnabled(true) is called.
			setResendEnabled(false);
			sendPhoneCode(phone);
			break;
		case R.id.forgot_password2_submit: // 提交
			if (v.getTag().equals(STEP_ONE)) {
				// Only the length is checked here, 1 to 6 as counted by AppUtils.getCharLength;
				// the code itself is sent with the new password in step two.
				if (AppUtils.getCharLength(codeEdit.getText().toString()) <= 0
						|| AppUtils.getCharLength(codeEdit.getText().toString()) > 6) {
					Toast.makeText(this, "输入的验证码有误", Toast.LENGTH_LONG).show();
				} else {
					newPasswordLayout.setVisibility(LinearLayout.VISIBLE);
					codeLayout.setVisibility(LinearLayout.GONE);
					codeEdit.setClickable(false);
					submitButton.setTag(STEP_TWO);
					submitButton.setText(getString(R.string.ok));
				}
			} else if (v.getTag().equals(STEP_TWO)) {
				// Mismatch is tested first, so one empty and one filled field report a mismatch;
				// only two equal empty fields reach the empty check.
				if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
					Toast.makeText(this, "输入密码不一致", Toast.LENGTH_LONG).show();
				} else if ("".equals(newPasswordEdit.getText().toString()) || "".equals(confirmPasswordEdit.getText().toString())) {
					Toast.makeText(this, "输入密码为空", Toast.LENGTH_LONG).show();
				} else {
					int pwdLength = AppUtils.getCharLength(newPasswordEdit.getText().toString());
					// Length is counted by AppUtils.getCharLength and must be 6 to 32. For
					// example, 5 is refused with a toast and no request, while 6 goes through.
					if (pwdLength < 6 || pwdLength > 32) {
						Toast.makeText(this, "输入密码字符数超出限制", Toast.LENGTH_LONG).show();
						return;
					}
					resetPassword(phone, codeEdit.getText().toString(), newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString());
				}
			}
			break;
		}
	}
}
