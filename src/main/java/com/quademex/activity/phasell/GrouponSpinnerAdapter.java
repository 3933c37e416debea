/*
 * Spinner adapter for the groupon names. Rows come from ArrayAdapter's default view; only the row
 * at position getCount() is changed, with its text cleared and that entry shown as the hint.
 */
package com.quademex.activity.phasell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class GrouponSpinnerAdapter extends ArrayAdapter<String> {

	final TYVerifyDetailActivity activity;

	GrouponSpinnerAdapter(TYVerifyDetailActivity activity, Context context, int layoutId) {
		super(context, layoutId);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is built from the layout given to the constructor, so the casts below need that
		// layout to contain android.R.id.text1 as a TextView.
		View v = super.getView(position, convertView, parent);

		// show the entry at getCount() as a hint instead of text
		if (position == getCount()) {
			((TextView) v.findViewById(android.R.id.text1)).setText("");
			((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
		}
		return v;
	}
}
