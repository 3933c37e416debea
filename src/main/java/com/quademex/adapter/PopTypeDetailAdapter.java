/*
 * Drives the sub-category column of a pop-up filter, with icons and arrows always hidden.
 * replaceChildItems shows the items of one group plus a synthetic 全部 entry carrying the group's
 * name; setData shows a given list; addChildItems appends the matches for one parent id. All three
 * sort visibleItems in ascending order before refreshing, while allItems keeps every item
 * received.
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
import java.util.Collections;
import java.util.Comparator;

public class PopTypeDetailAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	private ArrayList<ConfigItem> allItems = new ArrayList<ConfigItem>();
	private ArrayList<ConfigItem> visibleItems = new ArrayList<ConfigItem>();
	private Comparator<Object> comparator;

	public PopTypeDetailAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		comparator = new DetailOrderComparator();
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_pop_type_item, null);
			holder = new DetailViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.pop_type_txt);
			holder.countText = (TextView) convertView.findViewById(R.id.pop_type_num_txt);
			holder.icon      = (ImageView) convertView.findViewById(R.id.pop_type_img);
			holder.arrow     = (ImageView) convertView.findViewById(R.id.pop_type_arrow_img);
			convertView.setTag(holder);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			holder = (DetailViewHolder) convertView.getTag();
		}
		ConfigItem item = visibleItems.get(position);
		holder.titleText.setText(item.getName());
		holder.icon.setVisibility(View.GONE);
		holder.arrow.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Groups by parent.getPid(): children are items whose pid equals it, and the top-level item
	 * whose id equals it supplies the group name. parent must be non-null.
	 */
	public void replaceChildItems(ArrayList<ConfigItem> items,
			ConfigItem parent) {
		this.allItems.clear();
		this.allItems.addAll(items);
		visibleItems.clear();
		// Order -2 puts this entry ahead of children with higher orders. For children ordered 1
		// and 3, the sorted rows are the 全部 entry, then 1, then 3.
		ConfigItem allItem = new ConfigItem();
		allItem.setId("0");
		allItem.setName("全部");
		allItem.setPid(parent.getPid());
		allItem.setOrder(-2);
		allItem.setSign("");
		allItem.setMoreCount(false);
		
		for (ConfigItem item : allItems) {
			if (item.getPid()!=null && item.getPid().equals(parent.getPid())) {
				visibleItems.add(item);
			}
			// Top-level items reaching this check must have a non-null id, since it is
			// dereferenced.
			if (item.getPid()==null && item.getId().equals(parent.getPid())) {
				allItem.setPidName(item.getName());
			}
		}
		// Added after the loop so it is always shown, even when no child matched.
		visibleItems.add(allItem);
		Collections.sort(visibleItems, comparator);
		notifyDataSetChanged();
	}

	/**
	 * Shows exactly the given items (the map screen passes the children of one category), sorted,
	 * with no 全部 entry. Like PopTypeAdapter.replaceTopLevelItems, the int is not used.
	 */
	public void setData(ArrayList<ConfigItem> items, int order) {
		this.allItems.clear();
		this.allItems.addAll(items);
		visibleItems.clear();
		visibleItems.addAll(items);
		Collections.sort(visibleItems, comparator);
		notifyDataSetChanged();
	}

	/**
	 * Unlike replaceChildItems, this adds no 全部 entry. Items whose pid is null or differs from pid
	 * are kept in allItems but not shown.
	 */
	public void addChildItems(ArrayList<ConfigItem> items, String pid) {
		this.allItems.addAll(items);
		
		for (ConfigItem item : items) {
			if (item.getPid() != null && item.getPid().equals(pid)) {
				visibleItems.add(item);
			}
		}
		Collections.sort(visibleItems, comparator);
		notifyDataSetChanged();
	}
	
	private class DetailOrderComparator implements Comparator<Object>{

		@Override
		public int compare(Object lhs, Object rhs) {
			ConfigItem left  = (ConfigItem)lhs;
			ConfigItem right = (ConfigItem)rhs;
			return left.getOrder()  - right.getOrder();	
		}		
	}	
	

	class DetailViewHolder {
		TextView titleText;
		TextView countText;
		ImageView icon;
		ImageView arrow;				
	}
}
