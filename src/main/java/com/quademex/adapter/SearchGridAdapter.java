/*
 * Feeds a search grid whose cells show the name of each ConfigItem. replaceItems swaps all entries
 * and addItems appends to the end; both refresh the grid. Cells are inflated once and reused
 * through a view holder stored in the view tag.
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
import com.quademex.model.ConfigItem;

import java.util.ArrayList;

public class SearchGridAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private ArrayList<ConfigItem> items = new ArrayList<ConfigItem>(); 
	
	public SearchGridAdapter(Context context){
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
		SearchViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_search_grid_item, null);
			holder = new SearchViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.search_item_txt);
			convertView.setTag(holder);
			// Inflated without a parent, the cell loses its XML layout params. AbsListView params
			// set full width and content height for the grid.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			holder = (SearchViewHolder) convertView.getTag();
		}
		
		// The position is within range because the grid only asks for positions below getCount.
		holder.nameText.setText(items.get(position).getName());
		return convertView;
	}

	public void replaceItems(ArrayList<ConfigItem> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends without removing duplicates, so an item added twice shows twice.
	 */
	public void addItems(ArrayList<ConfigItem> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	class  SearchViewHolder{
		TextView nameText;
	}
}
