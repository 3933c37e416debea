/*
 * Shows the settlement result layout under the title 结款, with the right icon, text and map icon
 * hidden; finishPage just closes the screen.
 */
package com.quademex.activity.phasell;

import android.os.Bundle;

import com.quademex.R;
import com.quademex.activity.TYBaseActivity;
import com.quademex.exception.AppException;

public class TYStatementResultActivity extends TYBaseActivity {
	
	/**
	 * Public result code; nothing in this class reads it.
	 */
	public final static int RESULT_CODE = 32769;

	@Override
	protected void initialize(Bundle savedInstanceState) throws AppException {
		super.initialize(savedInstanceState);

		this.hideRightIconAndText();
		this.hideRightMapIcon();
		this.setTitle2("结款");
		this.addContentLayout(R.layout.ui_phasell_statement_result);

	}

	@Override
	protected void finishPage() {
		this.finish();
	}
}
