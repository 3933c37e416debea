/*
 * First step of a password reset. The user enters an account and the captcha shown from
 * CaptchaManager; a matching captcha lets the account go on according to its form. An email
 * address gets a reset request posted at once, and an 11-digit number is passed as "Phone" to the
 * phone-code screen. Any other text is refused with a toast. A wrong captcha replaces the image
 * and clears the typed code.
 */
package com.quademex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpClient;
import com.quademex.communications.RequestParamsHelper;
import com.quademex.exception.AppException;
import com.quademex.util.AppUtils;
import com.quademex.util.CaptchaManager;
import com.quademex.util.Logger;

import java.util.regex.Pattern;

public class TYForgotPasswordActivity extends TYBaseActivity implements OnClickListener{
	private EditText accountEdit;
	private EditText codeEdit;
	private ImageView captchaImage;
	private TextView submitButton;
	private RelativeLayout captchaLayout;
	
	/**
	 * Text of the captcha, set by loadCaptcha from the same CaptchaManager as the image.
	 */
	private String captchaCode;
	private AsyncHttpClient httpClient;
	Dialog loadingDialog;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException{
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_forgot_password_layout);
		hideRightMapIcon();
		hideRightIcon();
		setTitleRes(R.string.mine_forgot_password_title);
		
		accountEdit = (EditText)findViewById(R.id.forgot_password1_account_edit);
		codeEdit = (EditText)findViewById(R.id.forgot_password1_code_edit);
		captchaImage = (ImageView)findViewById(R.id.forgot_password1_img);
		submitButton = (TextView)findViewById(R.id.forgot_password1_submit);
		captchaLayout = (RelativeLayout)findViewById(R.id.forgot_password1_rl);
		
		captchaLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// A captcha is shown as soon as the screen opens; tapping its layout loads another one.
		loadCaptcha();
	}

	private void loadCaptcha(){
		CaptchaManager captchaManager = CaptchaManager.getInstance();
		captchaImage.setVisibility(ImageView.VISIBLE);
		captchaImage.setImageBitmap(captchaManager.getCaptchaBitmap());
		captchaLayout.setBackgroundColor(Color.TRANSPARENT);
		captchaCode = captchaManager.getCaptchaCode();
	}
	
	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_password1_rl: // 换一张
			loadCaptcha();
			break;
		case R.id.forgot_password1_submit: // 提交
			// Only an empty account is rejected here; its format is checked after the captcha
			// passes.
			if(accountEdit.getText().toString().equals("")){
				Toast.makeText(this, "请输入您的账号", Toast.LENGTH_LONG).show();
				return;
			}
			
			// The comparison ignores case, so "aB3x" typed matches a captcha of "AB3X".
			if(codeEdit.getText().toString().equalsIgnoreCase(captchaCode)){
				Logger.verbose("", "---Forget password 1---pass");
				// Email is tested first; an address cannot pass the phone test, which allows
				// digits only.
				if (isEmail(accountEdit.getText().toString())) {
					sendResetEmail(accountEdit.getText().toString());
				} else if (isPhoneNumber(accountEdit.getText().toString())) {
					Intent i = new Intent(this, TYForgotPasswordPhoneCodeActivity.class);
					i.putExtra("Phone", accountEdit.getText().toString());
					startActivity(i);
				} else {
					Toast.makeText(this, "输入账号格式错误", Toast.LENGTH_LONG).show();
				}
			}else{
				loadCaptcha();
				codeEdit.setText("");
				Toast.makeText(this, "输入的验证码有误", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	private void sendResetEmail(String email){
		if(email != null){
			// The dialog is built on first use and only shown again on later calls.
			if(loadingDialog == null){
				loadingDialog = AppUtils.createLoadingDialog(this);
			}else{
				loadingDialog.show();
			}
			
			httpClient = new AsyncHttpClient();
			httpClient.post(this, "http://www.groupbuy.example/app/api/userapply.php?xa=tyapp&act=resetPassByEmail", null,
					RequestParamsHelper.getEmailPwdParams(email),
					"application/x-www-form-urlencoded", new ForgotPasswordEmailResponseHandler(this));
		}
	}
	
	private boolean isPhoneNumber(String phoneNumber) {
		if(phoneNumber == null){
			return false;
		}
		
		String p = "[0-9]*";
		// The pattern accepts digits only and the length check demands exactly 11. So
		// "12345678901" passes, while the 10-digit "1234567890" and "+12345678901" fail.
		return Pattern.compile(p).matcher(phoneNumber).matches()&&(phoneNumber.length() == 11);
	}
	
	private boolean isEmail(String email) {
		if (email == null) {
			return false;
		}
		String emailReg = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		return Pattern.compile(emailReg).matcher(email).matches();
	}
}
