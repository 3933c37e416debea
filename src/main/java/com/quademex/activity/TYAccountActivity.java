/*
 * Shows the signed-in user's account summary, links to screens for changing the name, password and
 * mobile number, and offers logout. initialize only looks up views and registers this activity as
 * the click listener for the four actionable views. The user data is filled in from
 * handleJumpParam through showUserInfo, which reads the current user from AppSession and closes
 * the page when there is none.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.model.UserInfo;

public class TYAccountActivity extends TYBaseActivity implements View.OnClickListener {
	private LinearLayout nameLayout;
	private LinearLayout passwordLayout;
	private LinearLayout phoneLayout;
	private TextView moneyText;
	private TextView scoreText;
	private TextView nameText;
	private TextView phoneText;
	private TextView logoutText;

	@Override
	protected void initialize(Bundle bundle) throws AppException {
		super.initialize(bundle);
		addContentLayout(R.layout.ui_account_layout);
		hideRightIcon();
		hideRightMapIcon();
		setTitleRes(R.string.mine_account_title);
		initView();
	}
	
	@Override
	protected void handleJumpParam() throws AppException {
		super.handleJumpParam();
		// showUserInfo dereferences the text views, so initView must already have run before this
		// is called.
		showUserInfo();
	}

	private void initView() {
		moneyText = (TextView) findViewById(R.id.account_money_txt);
		scoreText = (TextView) findViewById(R.id.account_score_txt);
		nameText = (TextView) findViewById(R.id.account_person_name);
		phoneText = (TextView) findViewById(R.id.account_phone_txt);
		logoutText = (TextView) findViewById(R.id.account_logout);
		nameLayout = (LinearLayout) findViewById(R.id.account_name_ll);
		passwordLayout = (LinearLayout) findViewById(R.id.account_password_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.account_phonenumber_ll);

		nameLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		logoutText.setOnClickListener(this);
	}
	
	private void showUserInfo() {
		UserInfo userInfo = AppSession.getUserInfo();
		if (userInfo != null) {
			// Appending an empty string turns whatever getMoney and getScore return into a String
			// for display.
			moneyText.setText(userInfo.getMoney() + "");
			scoreText.setText(userInfo.getScore() + "");
			// A null or empty username falls back to a placeholder meaning unnamed, and the mobile
			// check below does the same with a not-bound placeholder.
			if (userInfo.getUsername() != null && !"".equals(userInfo.getUsername())) {
				nameText.setText(userInfo.getUsername());
			} else {
				nameText.setText("未命名");
			}
			if (userInfo.getMobile() != null && !"".equals(userInfo.getMobile())) {
				phoneText.setText(userInfo.getMobile());
			} else {
				phoneText.setText("未绑定手机号码");
			}
		} else {
			// no logged-in user: nothing to show
			this.finish();
		}
	}

	@Override
	protected void finishPage() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_name_ll:
			startActivity(new Intent(this, TYChangeUserNameActivity.class));
			break;
		case R.id.account_password_ll:
			startActivity(new Intent(this, TYChangePasswordActivity.class));
			break;
		case R.id.account_phonenumber_ll:
			startActivity(new Intent(this, TYBindMobileActivity.class));
			break;
		// Logout goes through AppSession, and then this page closes so it does not stay open on
		// stale account data.
		case R.id.account_logout:
			AppSession.logout();
			finish();
			break;
		default:
			break;
		}
	}
}
