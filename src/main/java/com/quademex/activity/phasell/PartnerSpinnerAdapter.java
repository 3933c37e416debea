/*
 * Spinner adapter for the partner shop titles. Every row is drawn by ArrayAdapter's own getView
 * from the layout given to the constructor.
 */
package com.quademex.activity.phasell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class PartnerSpinnerAdapter extends ArrayAdapter<String> {

	final TYVerifyDetailActivity activity;

	PartnerSpinnerAdapter(TYVerifyDetailActivity activity, Context context, int layoutId) {
		super(context, layoutId);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
}
