/*
 * Binds statistics rows that show an item's count, title and team price, reusing row views through
 * a holder in the view tag. replaceItems swaps the whole list and appendItems adds to its end.
 * Both call notifyDataSetChanged, so the ListView re-reads getCount and rebinds its visible rows.
 */
package com.quademex.adapter.phasell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.StatisticsItem;

import java.util.ArrayList;
import java.util.List;

public class TYStatisticsAdapter extends BaseAdapter {

	Context context;

	LayoutInflater inflater;

	ArrayList<StatisticsItem> items = new ArrayList<StatisticsItem>();
	
	public TYStatisticsAdapter(Context context) {
		this.context = context;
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
		StatisticsViewHolder holder = null;
		if(convertView == null) {
			holder = new StatisticsViewHolder();
			convertView = inflater.inflate(R.layout.ui_phasell_statistics_item, null);
			holder.countView = (TextView) convertView.findViewById(R.id.statistics_item_count1);
			holder.nameView = (TextView) convertView.findViewById(R.id.statistics_item_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.statistics_item_price);
			convertView.setTag(holder);
		} else {
			holder = (StatisticsViewHolder) convertView.getTag();
		}
		StatisticsItem item = items.get(position);
		// String.valueOf keeps the count out of setText(int), which would treat the number as a
		// resource id.
		holder.countView.setText(String.valueOf(item.getCount()));
		holder.nameView.setText(item.getTitle());
		// The price is shown after a yen sign exactly as getTeam_price returns it, with no further
		// formatting.
		holder.priceView.setText("¥" + item.getTeam_price());
		return convertView;
	}
	
	public void replaceItems(List<StatisticsItem> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void appendItems(List<StatisticsItem> items){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	class StatisticsViewHolder {

		TextView countView;

		TextView nameView;

		TextView priceView;

	}
}
