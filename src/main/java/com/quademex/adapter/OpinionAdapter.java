/*
 * Feeds opinion items (user name, content, creation time) to a ListView and reuses each row
 * through a holder kept in the row's tag. An adapter built collapsed shows at most the first two
 * items. replaceItems and appendItems change the backing list and then refresh the view.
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
import com.quademex.model.TuangouOpinionItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

public class OpinionAdapter extends BaseAdapter {
	Context context;
	
	LayoutInflater inflater;
	
	private ArrayList<TuangouOpinionItem> items = new ArrayList<TuangouOpinionItem>();
	
	/**
	 * Set only in the constructor. While it is false, the list shows no more than two rows.
	 */
	private boolean expanded = false;
	
	public OpinionAdapter(Context context, boolean expended){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.expanded = expended;
	}
	/**
	 * Caps the visible rows while collapsed. With 5 items this returns 2 when expanded is false
	 * and 5 when it is true; with 2 or fewer items it returns the list size either way.
	 */
	@Override
	public int getCount() {
		if (items.size() > 2 && expanded == false){
			return 2;
		} else {
			return items.size();
		}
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
		OpinionViewHolder holder = null;
		if (convertView == null){
			convertView = inflater.inflate(R.layout.ui_tuangou_opinion_item, null);
			holder = new OpinionViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tuangou_opinion_item_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.tuangou_opinion_item_content);
			holder.dateView = (TextView) convertView.findViewById(R.id.tuangou_opinion_item_date);
			convertView.setTag(holder);
			// Inflating with a null parent drops the row's layout parameters, so full-width,
			// content-height list parameters are set here by hand.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);
		} else {
			holder = (OpinionViewHolder) convertView.getTag();
		}
		TuangouOpinionItem item = items.get(position);
		holder.nameView.setText(item.getUsername());
		holder.contentView.setText(item.getContent());
		holder.dateView.setText(AppUtils.formatTime(item.getCreate_time()));
		return convertView;
	}

	/**
	 * Clears the list before adding, so later getView calls see only the new items.
	 * notifyDataSetChanged makes the list re-read getCount and rebind its visible rows.
	 */
	public void replaceItems(ArrayList<TuangouOpinionItem> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void appendItems(ArrayList<TuangouOpinionItem> items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	class OpinionViewHolder {
		TextView nameView;
		TextView contentView;
		TextView dateView;
	}
}
