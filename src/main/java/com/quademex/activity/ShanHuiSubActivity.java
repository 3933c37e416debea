/*
 * Shows a submission screen with a fixed layout and title and no interaction of its own;
 * initialize builds it after the base setup, and finishPage only closes it.
 */
package com.quademex.activity;

import android.os.Bundle;

import com.quademex.R;
import com.quademex.exception.AppException;

public class ShanHuiSubActivity extends TYBaseActivity {

	
	@Override
	protected void initialize(Bundle bundle) throws AppException {
		super.initialize(bundle);
		addContentLayout(R.layout.ui_hui_submit);
		setTitleRes(R.string.commit_deal_title);
		
		initView();
	}
	
	
	private void initView() {
		// this page has no views that need setting up
	}

	@Override
	protected void finishPage() {
		finish();
	}

}
