/*
 * Click listener that a CouponVerifyAdapter creates for each checkbox it binds.
 */
package com.quademex.adapter;

import android.view.View;

class CouponVerifyCheckListener implements View.OnClickListener {

	final CouponVerifyAdapter adapter;
	
	CouponVerifyCheckListener(CouponVerifyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
