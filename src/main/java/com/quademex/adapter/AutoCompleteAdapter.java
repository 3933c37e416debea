/*
 * getCount, getItem and getView read only filtered and never items, so rows appear only after
 * AutoCompleteFilter has published its results. One filter instance is created with the adapter,
 * and every getFilter call returns that same instance.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quademex.model.AutoSuggestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list under the search box. AutoCompleteFilter asks the server for suggestions of the
 * typed text, fills items and hands them over as filtered; each row shows one suggestion's title.
 */
public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

	LayoutInflater inflater;
	/**
	 * The tag under which the filter cancels a suggestion request that is still running.
	 */
	final Context requestTag;
	FilterRequestClient requestClient;
	List<AutoSuggestionItem> items = new ArrayList<AutoSuggestionItem>();
	List<AutoSuggestionItem> filtered = new ArrayList<AutoSuggestionItem>();
	private AutoCompleteFilter filter = new AutoCompleteFilter(this);

	public AutoCompleteAdapter(Context context) {
		this.requestTag = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return filtered.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions index filtered, so they are valid only for the results published last.
		return filtered.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; the platform one-line dropdown layout is inflated only when no view
		// is passed in, and text1 is its text view.
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
		}
		TextView titleText = (TextView) convertView.findViewById(android.R.id.text1);
		titleText.setText(filtered.get(position).getTitle());
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
