/*
 * Lottery record rows backed by a private list the adapter owns. setItems replaces the contents
 * and appendItems adds a further batch at the end. Both call notifyDataSetChanged so the list
 * redraws.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.model.ChoujiangItem;

import java.util.ArrayList;

/**
 * Rows of the user's lottery records: the deal's short title, then the lucky code and the time it
 * was drawn.
 */
public class ChouJiangListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private ArrayList<ChoujiangItem> items = new ArrayList<ChoujiangItem>();

	public ChouJiangListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the platform two-line list item and reuses convertView when the list passes one
			// in.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ChoujiangItem item = items.get(position);
		TextView titleText = (TextView) convertView.findViewById(android.R.id.text1);
		TextView codeText = (TextView) convertView.findViewById(android.R.id.text2);
		titleText.setText(item.getShort_title());
		// Code 8812 gives "抽奖码：8812", then two spaces, then the draw time.
		codeText.setText("抽奖码：" + item.getLuck_code() + "  " + item.getGen_time());
		return convertView;
	}

	public void setItems(ArrayList<ChoujiangItem> items) {
		// The caller's elements are copied into the adapter's own list, so later changes to the
		// caller's list reach the rows only when it is passed in again.
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void appendItems(ArrayList<ChoujiangItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
}
