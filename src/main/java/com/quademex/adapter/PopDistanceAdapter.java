/*
 * Lists distance options for a pop-up picker, one row per ConfigItem showing its distance followed
 * by a metre suffix. It reuses the shared pop-type row layout and hides that layout's icon and
 * arrow. Items are set with replaceItems or appended with addItems, and each call triggers a
 * redraw.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.ConfigItem;

import java.util.ArrayList;

public class PopDistanceAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private ArrayList<ConfigItem> items = new ArrayList<ConfigItem>(); 
	
	public PopDistanceAdapter(Context context){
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
		DistanceViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_pop_type_item, null);
			holder = new DistanceViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.pop_type_txt);
			holder.countText = (TextView) convertView.findViewById(R.id.pop_type_num_txt);
			holder.icon      = (ImageView) convertView.findViewById(R.id.pop_type_img);
			holder.arrow     = (ImageView) convertView.findViewById(R.id.pop_type_arrow_img);
			convertView.setTag(holder);
			// The row is inflated without a parent, so its XML layout parameters are dropped.
			// List-specific params give it full width and content height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			holder = (DistanceViewHolder) convertView.getTag();
		}
		
		ConfigItem item = items.get(position);
		holder.titleText.setText(item.getDistance()+"米");
		// Both views are hidden on each bind because this list uses neither. A recycled row
		// therefore never shows them.
		holder.icon.setVisibility(View.GONE);
		holder.arrow.setVisibility(View.GONE);
		return convertView;
	}

	public void replaceItems(ArrayList<ConfigItem> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * The type argument does not affect what is added. Items are appended in the order given.
	 */
	public void addItems(ArrayList<ConfigItem> items,String type){
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	class  DistanceViewHolder{
		TextView titleText;
		TextView countText;
		ImageView icon;
		ImageView arrow;
	}
}
