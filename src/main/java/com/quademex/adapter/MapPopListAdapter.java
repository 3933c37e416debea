/*
 * Rows for the map screen's list popup. setData replaces the whole list with a copy of the given
 * deals and redraws. Each row uses the platform two-line layout.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.model.TeamApplyItem;

import java.util.ArrayList;

/**
 * The list popup of the map screen: one row per deal shown on the map, with the shop's name and
 * the deal's short title.
 */
public class MapPopListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private ArrayList<TeamApplyItem> items = new ArrayList<TeamApplyItem>();

	public MapPopListAdapter(Context context) {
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
			// convertView is reused when one is passed in, so only the two texts change per row.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		TeamApplyItem item = items.get(position);
		TextView nameText = (TextView) convertView.findViewById(android.R.id.text1);
		TextView titleText = (TextView) convertView.findViewById(android.R.id.text2);
		nameText.setText(item.getPartner_name());
		titleText.setText(item.getShort_title());
		return convertView;
	}

	/**
	 * Replaces rather than appends; a null list throws NullPointerException in addAll.
	 */
	public void setData(ArrayList<TeamApplyItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
}
