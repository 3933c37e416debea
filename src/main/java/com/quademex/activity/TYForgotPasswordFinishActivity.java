/*
 * Last step of the password reset, whose only button returns to the login screen.
 * FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing login screen in the task.
 */
package com.quademex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.exception.AppException;

public class TYForgotPasswordFinishActivity extends TYBaseActivity implements OnClickListener{
	private TextView finishButton;
	
	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException{
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_forgot_password_finish_layout);
		hideRightMapIcon();
		hideRightIcon();
		setTitleRes(R.string.mine_forgot_password_title);
		
		finishButton = (TextView)findViewById(R.id.forgot_password_finish_submit);
		finishButton.setOnClickListener(this);
	}
	
	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_password_finish_submit:
			Intent i = new Intent(this, TYLoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			// Closes this page too, which matters when no login screen was on the stack for
			// CLEAR_TOP to clear.
			finish();
			break;

		default:
			break;
		}
	}
	
}
