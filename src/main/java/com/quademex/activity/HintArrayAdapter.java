/*
 * Array adapter that shows its first item as grey hint text instead of a normal value, so row 0
 * can act as a prompt.
 */
package com.quademex.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class HintArrayAdapter extends ArrayAdapter<String> {
    final TYCommitDealActivity activity;
    HintArrayAdapter(TYCommitDealActivity activity, Context context, int resId){
    	super(context, resId);
    	this.activity = activity;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The text is cleared first because a TextView shows its hint only while its text is
		// empty; rows at other positions keep the text set by the superclass.
		if(position==0){
			((TextView)view.findViewById(android.R.id.text1)).setText("");
			((TextView)view.findViewById(android.R.id.text1)).setHint(getItem(position));
		}
		return view;
	}
	
	@Override
	public int getCount() {
		return super.getCount();
	}
}
