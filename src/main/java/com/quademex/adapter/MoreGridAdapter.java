/*
 * Sub-category grid cells. setItems copies the given ConfigItems into the adapter's own list and
 * redraws, and getView puts each item's name into the search grid's cell layout.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.ConfigItem;

import java.util.ArrayList;

/**
 * Grid of the sub-categories of one top-level category on the "more categories" screen; each cell
 * shows a ConfigItem's name (the same cell as the search screen's hot-keyword grid).
 */
public class MoreGridAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private ArrayList<ConfigItem> items = new ArrayList<ConfigItem>();

	public MoreGridAdapter(Context context) {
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
			// The cell layout is shared with the search screen, so search_item_txt is the only
			// view filled.
			convertView = inflater.inflate(R.layout.ui_search_grid_item, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.search_item_txt);
		nameText.setText(items.get(position).getName());
		return convertView;
	}

	/**
	 * Replaces the grid's contents rather than adding to them.
	 */
	public void setItems(ArrayList<ConfigItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
}
