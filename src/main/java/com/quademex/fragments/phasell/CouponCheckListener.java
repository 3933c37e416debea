/*
 * Checkbox click listener for one coupon row. It flips that coupon's select flag starting from the
 * state captured when the row was bound, then redraws the list. It then replaces the fragment's
 * couponList with a new list holding every adapter coupon.
 */
package com.quademex.fragments.phasell;

import android.view.View;

import com.quademex.model.Coupons;

import java.util.ArrayList;

class CouponCheckListener implements View.OnClickListener {
	final TYVerifyFragment.CouponAdapter adapter;
	private final int position;
	private final boolean wasSelected;

	CouponCheckListener(TYVerifyFragment.CouponAdapter adapter1, int index, boolean selected) {
		adapter = adapter1;
		position = index;
		wasSelected = selected;
	}

	@Override
	public void onClick(View view) {
		// couponList ends up holding all coupons with their current flags, so verifySelected can
		// filter it by isSelect.
		adapter.fragment.couponList = new ArrayList<Coupons>();
		(adapter.coupons.get(position)).setSelect(!wasSelected);
		adapter.notifyDataSetChanged();
		adapter.fragment.couponList.addAll(adapter.coupons);
	}
}
