/*
 * Changes the signed-in user's password. The submit click checks the three fields locally and, if
 * they pass, posts the current and new passwords with the user id and session cookies, showing a
 * progress dialog while the request runs.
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
import com.quademex.exception.AppException;
import com.quademex.model.UserInfo;
import com.quademex.util.AppUtils;

/**
 * 修改密码页面
 */
public class TYChangePasswordActivity extends TYBaseActivity implements
		View.OnClickListener {

	private EditText currentPasswordEdit;

	private EditText newPasswordEdit;

	private EditText confirmPasswordEdit;

	private TextView submitText;

	private AsyncHttpClient changePasswordClient;

	Dialog progressDialog;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		addContentLayout(R.layout.ui_change_password_layout);
		initTitleBar();
		initBackButton();

		setTitleRes(R.string.mine_change_password_title);

		currentPasswordEdit = (EditText) findViewById(R.id.change_password_current_edit);
		newPasswordEdit = (EditText) findViewById(R.id.change_password_new1_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.change_password_new2_edit);

		submitText = (TextView) findViewById(R.id.change_password_submit);

		submitText.setOnClickListener(this);

	}

	/**
	 * 修改密码请求
	 */
	private void changePassword(String currentPassword,
			String newPassword, String userID) {

		// The dialog is built once and reused on later submits.
		if (progressDialog != null) {
			progressDialog.show();
		} else {
			progressDialog = AppUtils.showProgressDialog(this);
		}

		changePasswordClient = new AsyncHttpClient();
		changePasswordClient.setCookieStore(AppSession.getCookieStore());
		changePasswordClient.post(this, "http://www.groupbuy.example/app/api/userapply.php?xa=tyapp", null,
				RequestParamsHelper.getChangePasswordParams(currentPassword,
						newPassword, userID), "application/x-www-form-urlencoded", new ChangePasswordCallback(this));

	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.change_password_submit) {

			// Checks run in order: mismatch, then any empty field, then length. Two empty new
			// fields are equal, so they pass the first test and get the empty message.
			if (!newPasswordEdit.getText().toString()
					.equals(confirmPasswordEdit.getText().toString())) {
				Toast.makeText(this, "输入密码不一致", Toast.LENGTH_LONG).show();
			} else if (!"".equals(newPasswordEdit.getText().toString())
					&& !"".equals(confirmPasswordEdit.getText().toString())
					&& !"".equals(currentPasswordEdit.getText().toString())) {
				// The length comes from AppUtils.getStringLength and must be 6 to 32 inclusive; 5
				// or 33 gives the limit message.
				int strLength = AppUtils.getStringLength(newPasswordEdit.getText()
						.toString());
				if (strLength < 6 || strLength > 32) {
					Toast.makeText(this, "输入密码字符数超出限制", Toast.LENGTH_LONG)
							.show();
				} else {
					// 修改密码
					UserInfo mUser = AppSession.getUserInfo();

					// With no session user, the click sends nothing.
					if (mUser != null) {
						String userID = mUser.getId();
						changePassword(currentPasswordEdit.getText().toString(),
								newPasswordEdit.getText().toString(), userID);
					}
				}
			} else {
				Toast.makeText(this, "输入密码为空", Toast.LENGTH_LONG).show();
			}

		}
	}
}
