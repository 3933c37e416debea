/*
 * Shows search-history strings, one per row, with each row's text taken from the array given at
 * construction. ArrayAdapter receives the same array, so the row count matches it. getView
 * inflates a new row on every call instead of reusing convertView.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quademex.R;

public class SearchHistoryAdapter extends ArrayAdapter<String>{

	private final Context context;   
	private final String[] items;
	
	public SearchHistoryAdapter(Context context, String[] items) {
		super(context, R.layout.ui_search_history_item, items);
		this.context = context;
		this.items = items;
	}

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  
		LayoutInflater inflater = (LayoutInflater) context  
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// Passing the parent with attach set to false lets the row take the layout params declared
		// in its XML without adding it to the list itself.
		View rowView = inflater.inflate(R.layout.ui_search_history_item, parent, false);  
		TextView textView = (TextView) rowView.findViewById(R.id.search_history_item_txt);  
		textView.setText(items[position]);  
		return rowView;  
	}  
	
}
