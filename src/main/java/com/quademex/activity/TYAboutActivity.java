/*
 * Builds an about screen that shows the app version and reacts to taps on three rows: the terms
 * and suggestion rows open their own activities, and the phone row starts a call to the number
 * shown in the phone text view. initialize registers this activity as the click listener for all
 * three rows, so onClick tells them apart by the tapped view's id.
 */
package com.quademex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.util.AppUtils;

public class TYAboutActivity extends TYBaseActivity implements View.OnClickListener {

	private LinearLayout opinionLayout;
	private LinearLayout phoneLayout;
	private LinearLayout termsLayout;
	private TextView versionText;
	private TextView phoneText;

	@Override
	protected void initialize(Bundle bundle) throws AppException {
		super.initialize(bundle);
		addContentLayout(R.layout.ui_about_layout);
		hideRightMapIcon();
		hideRightIcon();
		setTitleRes(R.string.more_about_title);
		opinionLayout = (LinearLayout) findViewById(R.id.about_opinion_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.about_phone_ll);
		termsLayout = (LinearLayout) findViewById(R.id.about_tc_ll);
		opinionLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		termsLayout.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.version);
		phoneText = (TextView) findViewById(R.id.about_phone_txt);
		// The version name comes from AppUtils at runtime and is shown after a fixed Chinese label
		// and a V prefix.
		versionText.setText("示例应用：V" + AppUtils.getVersionName(this));
	}

	@Override
	protected void finishPage() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_tc_ll:
			startActivity(new Intent(this, TYTermAndConditionActivity.class));
			break;
		case R.id.about_phone_ll:
			// The number is read from the displayed text at tap time, and ACTION_CALL places the
			// call directly instead of opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phoneText.getText().toString()));
			startActivity(intent);
			break;
		case R.id.about_opinion_ll:
			startActivity(new Intent(this, TYSuggestionActivity.class));
			break;
		default:
			break;
		}

	}
}
