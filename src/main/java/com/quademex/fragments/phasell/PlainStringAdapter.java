/*
 * ArrayAdapter of strings whose rows use the given resource id and which starts with no items.
 * getView defers entirely to ArrayAdapter, and the adapter keeps a reference to its
 * TYVerifyFragment.
 */
package com.quademex.fragments.phasell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class PlainStringAdapter extends ArrayAdapter<String> {

	final TYVerifyFragment fragment;
	
	PlainStringAdapter(TYVerifyFragment fragment,Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
}
