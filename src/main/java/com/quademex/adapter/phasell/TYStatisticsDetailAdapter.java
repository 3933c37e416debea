/*
 * Binds detail rows that show each item's secret and consume time, reusing row views through a
 * holder in the view tag. replaceItems and appendItems accept null and refresh the view after
 * every call.
 */
package com.quademex.adapter.phasell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.StatisticsDetailItem;

import java.util.ArrayList;
import java.util.List;

public class TYStatisticsDetailAdapter extends BaseAdapter {
	
	Context context;
	
	LayoutInflater inflater;
	
	ArrayList<StatisticsDetailItem> items = new ArrayList<StatisticsDetailItem>();
	
	public TYStatisticsDetailAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A null list empties the adapter instead of throwing, and notifyDataSetChanged is called
	 * either way.
	 */
	public void replaceItems(List<StatisticsDetailItem> items) {
		this.items.clear();
		if (items != null){
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null list adds nothing, but the view is still told to refresh.
	 */
	public void appendItems(List<StatisticsDetailItem> items) {
		if (items != null){
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatisticsDetailViewHolder holder;
		if (convertView == null){
			holder = new StatisticsDetailViewHolder();
			convertView = inflater.inflate(R.layout.ui_phasell_statistics_detail_item, null);
			holder.passwordView = (TextView) convertView.findViewById(R.id.ui_phasell_statistics_detail_item_password);
			holder.timeView = (TextView) convertView.findViewById(R.id.ui_phasell_statistics_detail_item_time);
			holder.operateView = (TextView) convertView.findViewById(R.id.ui_phasell_statistics_detail_item_operate);
			convertView.setTag(holder);
		} else {
			holder = (StatisticsDetailViewHolder) convertView.getTag();
		}
		StatisticsDetailItem item = items.get(position);
		holder.passwordView.setText(item.getSecret());
		holder.timeView.setText(item.getConsume_time());
		return convertView;
	}

	class StatisticsDetailViewHolder {
		
		TextView passwordView;
		
		TextView timeView;
		
		TextView operateView;
		
	}
}
