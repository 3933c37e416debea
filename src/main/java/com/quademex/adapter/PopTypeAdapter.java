/*
 * Drives the category column of a pop-up filter. allItems keeps every ConfigItem received, while
 * visibleItems holds the rows actually shown. replaceTopLevelItems keeps only items without a
 * parent id, flags those that have children so an arrow appears, and sorts them; replaceFlatItems
 * shows everything unsorted and turns icons off. The row chosen with setSelectedPosition gets a
 * highlight background, and icons come from AppUtils by item name.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.ConfigItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PopTypeAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private ArrayList<ConfigItem> pendingItems;
	private ArrayList<ConfigItem> allItems = new ArrayList<ConfigItem>();
	private ArrayList<ConfigItem> visibleItems = new ArrayList<ConfigItem>();
	/**
	 * Ascending-order comparator used by addTopLevelItems. replaceTopLevelItems sorts with
	 * PopTypeComparator instead.
	 */
	private Comparator<Object> comparator;

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;
	private String sortKey;	
	/**
	 * Cleared by replaceFlatItems and restored only through setShowIcons.
	 */
	private boolean showIcons = true;
	
	
	public PopTypeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		comparator = new TypeOrderComparator();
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
		TypeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_pop_type_item, null);
			holder = new TypeViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(R.id.pop_type_ll);			
			holder.titleText = (TextView) convertView.findViewById(R.id.pop_type_txt);
			holder.countText = (TextView) convertView.findViewById(R.id.pop_type_num_txt);
			holder.icon      = (ImageView) convertView.findViewById(R.id.pop_type_img);
			holder.arrow     = (ImageView) convertView.findViewById(R.id.pop_type_arrow_img);
			convertView.setTag(holder);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			holder = (TypeViewHolder) convertView.getTag();
		}
		ConfigItem item = visibleItems.get(position);		

		holder.titleText.setText(item.getName());
		// The icon resource is set even when icons are hidden, so it is already correct if
		// showIcons is turned back on.
		holder.icon.setImageResource(AppUtils.getTypeIconResource(item.getName()));
		
		// The arrow marks rows whose item has children, as flagged by replaceTopLevelItems.
		if (item.isMoreCount()) {
			holder.arrow.setVisibility(View.VISIBLE);
		} else {
			holder.arrow.setVisibility(View.GONE);
		}
		
		if (showIcons) {
			holder.icon.setVisibility(View.VISIBLE);
		}else {
			holder.icon.setVisibility(View.GONE);
		}
		
		// Both branches set a background, so a recycled row never keeps the highlight of the
		// position it showed before.
		if (selectedPosition>=0 && selectedPosition==position) {					
			holder.container.setBackgroundResource(R.color.pop_item_selected);
		} else {			
			holder.container.setBackgroundResource(R.color.transparent);
		}
		

		return convertView;
	}

	public void replaceTopLevelItems(ArrayList<ConfigItem> items, int order) {
		this.allItems.clear();
		this.allItems.addAll(items);

		visibleItems.clear();
		// Top-level means getPid() is null. hasChildren scans allItems, which already holds the
		// full new list, so children listed after their parent are still found.
		for (ConfigItem item : allItems) {
			if (item.getPid() == null) {
				//如果该顶级区域下面有子区域，则给他标识，让他显示下面有列表标识图
				if (hasChildren(item)) {
					item.setMoreCount(true);
				}			
				visibleItems.add(item);
			}
		}
		// PopTypeComparator receives this adapter. The sort runs before the refresh so rows appear
		// in their final order.
		Collections.sort(visibleItems, new PopTypeComparator(this));
		notifyDataSetChanged();
	}
	
	public void replaceFlatItems(ArrayList<ConfigItem> items) {
		this.showIcons = false;
		this.allItems.clear();
		this.allItems.addAll(items);

		visibleItems.clear();
		for (ConfigItem item : allItems) {			
			visibleItems.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends to allItems, then adds every top-level item of the new items to visibleItems and
	 * sorts by ascending order.
	 */
	public void addTopLevelItems(ArrayList<ConfigItem> items) {
		this.allItems.addAll(items);

		for (ConfigItem item : items) {
			if (item.getPid() == null) {
				visibleItems.add(item);
			}
		}
		Collections.sort(visibleItems, comparator);
		notifyDataSetChanged();
	}
	/**
	 * Positions index visibleItems, so a stored position points to a different item once the list
	 * is replaced or re-sorted.
	 */
	public void setSelectedPosition(int posotion){
		this.selectedPosition = posotion;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made by callers alter what hasChildren sees.
	 */
	public ArrayList<ConfigItem> getAllItems() {
		return allItems;
	}

	/**
	 * Counts items whose pid equals this item's id, which must be non-null. For id A with two
	 * items of pid A, the count is 2 and the result is true.
	 */
	private boolean hasChildren(ConfigItem item) {
		int count = 0;
		String itemId = item.getId();
		for (ConfigItem _item : allItems) {
			String pid = _item.getPid();
			if (itemId.equals(pid)) {
				count++;
			}
		}
		return count > 0;
	}


	class TypeViewHolder {
		LinearLayout container;
		TextView titleText;
		TextView countText;
		ImageView icon;
		ImageView arrow;			
	}
	
	/**
	 * Subtracts the orders: orders 1 and 3 give -2, so the lower order comes first.
	 */
	private class TypeOrderComparator implements Comparator<Object>{

		@Override
		public int compare(Object lhs, Object rhs) {
			ConfigItem left  = (ConfigItem)lhs;
			ConfigItem right = (ConfigItem)rhs;
			return left.getOrder()  - right.getOrder();	
		}		
	}
	
	/**
	 * 设置是否显示icon
	 * */
	public void setShowIcons(boolean shownIcons) {
		// Does not call notifyDataSetChanged, so rows already drawn change only when the list next
		// redraws.
		this.showIcons = shownIcons;
	}
}
