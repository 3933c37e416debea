/*
 * Shows a bottom pop-up list of phone entries, one text row per PhoneInfo holding its value.
 * replaceItems swaps the whole list and addItems appends to it; each redraws the list.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.PhoneInfo;

import java.util.ArrayList;

public class PopPhoneListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private ArrayList<PhoneInfo> items = new ArrayList<PhoneInfo>();

	public PopPhoneListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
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
		PhoneViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_bottom_phone_item, null);
			holder = new PhoneViewHolder();
			holder.valueText = (TextView) convertView
					.findViewById(R.id.pop_bottom_txt);
			convertView.setTag(holder);
			// Without a parent at inflate time, the row has no list layout params. These make it
			// fill the width and wrap its content height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			holder = (PhoneViewHolder) convertView.getTag();
		}

		// getItem returns Object, hence the cast. Positions come from the list and stay below
		// getCount.
		PhoneInfo item = (PhoneInfo) getItem(position);
		// String.valueOf turns the value into text before setting it. Without it, a numeric value
		// would be treated as a string resource id by setText.
		holder.valueText.setText(String.valueOf(item.getValue()));

		return convertView;
	}

	public void replaceItems(ArrayList<PhoneInfo> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<PhoneInfo> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	class PhoneViewHolder {
		TextView valueText;
	}
}
