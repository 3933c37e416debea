/*
 * Displays one of two bundled raw text resources in a single TextView, chosen by the
 * "TEMPLATE_MODE" intent extra.
 */
package com.quademex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.exception.AppException;
import com.quademex.util.AppUtils;

import java.io.InputStream;

public class TYTermAndConditionActivity extends TYBaseActivity {

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);
		addContentLayout(R.layout.ui_tc_layout);
		
		hideRightMapIcon();
		hideRightIcon();
		
		TextView termText = (TextView) findViewById(R.id.tc_txt);
		
		String mode = getIntent().getStringExtra("TEMPLATE_MODE");
		// Only the exact value "REFUND_HELPINFO" selects the refund help text, shown at text size
		// 20. Any other value, including a missing extra, shows the terms and conditions at the
		// layout's default size.
		if ("REFUND_HELPINFO".equals(mode)) {
			setTitleRes(R.string.refund_helpinfo);
			InputStream is = getResources().openRawResource(R.raw.refund_helpinfo);
			termText.setText(AppUtils.readStream(is));
			termText.setTextSize(20);
		} else {
			setTitleRes(R.string.more_tc_title);
			InputStream is = getResources().openRawResource(R.raw.terms_conditions);
			termText.setText(AppUtils.readStream(is));
		}
	}

	@Override
	protected void finishPage() {
		finish();
	}
}
