/*
 * Feeds ConfigItem rows to an Android list view, keeping every item it was given in allItems and
 * the rows actually shown in displayItems. setSortedItems shows only items with a null pid, marks
 * those that another item names as its pid so their row shows an arrow, and sorts them. setItems
 * shows every item unsorted with icons hidden. appendItems adds a batch and re-sorts by order.
 * getView reads displayItems only, so positions always index that list, and setSelectedPosition
 * highlights one of those positions.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 旅游area，category的adpter
 * 
 */
public class TourismAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Every item handed to the adapter, including child items that setSortedItems never displays;
	 * hasChildren searches this list.
	 */
	private ArrayList<ConfigItem> allItems = new ArrayList<ConfigItem>();
	private ArrayList<ConfigItem> displayItems = new ArrayList<ConfigItem>();
	private Comparator<Object> comparator;
	private String filterKey;
	/**
	 * Position in displayItems to highlight; -1, the starting value, or any negative value means
	 * no row is highlighted.
	 */
	private int selectedPosition = -1;
	private ArrayList<ConfigItem> pendingItems;
	/**
	 * Starts true, is set false by setItems and can only be turned back on through setShowImage.
	 */
	private boolean showImage = true;
	public TourismAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// appendItems sorts with this order-based comparator, while setSortedItems builds a
		// TourismComparator instead, so the two paths can order rows differently.
		comparator = new TourismOrderComparator();
	}
	@Override
	public int getCount() {
		return displayItems.size();
	}

	@Override
	public Object getItem(int position) {
		return displayItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes whenever displayItems is re-sorted or
		// rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TourismViewHolder tourismViewHolder = null;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (view == null) {
			view = inflater.inflate(R.layout.ui_pop_type_item, null);
			tourismViewHolder = new TourismViewHolder();
			tourismViewHolder.itemLayout = (LinearLayout) view
					.findViewById(R.id.pop_type_ll);
			tourismViewHolder.nameText = (TextView) view
					.findViewById(R.id.pop_type_txt);
			tourismViewHolder.numText = (TextView) view
					.findViewById(R.id.pop_type_num_txt);
			tourismViewHolder.imageView = (ImageView) view
					.findViewById(R.id.pop_type_img);
			tourismViewHolder.arrowImage = (ImageView) view
					.findViewById(R.id.pop_type_arrow_img);
			view.setTag(tourismViewHolder);
			// The row was inflated with a null parent, so it has no list layout params until these
			// full-width, wrap-height ones are set.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(param);
		} else {
			tourismViewHolder = (TourismViewHolder) view.getTag();
		}

		ConfigItem item = displayItems.get(position);
		tourismViewHolder.nameText.setText(item.getName());

		if (item.isMoreCount()) {
			tourismViewHolder.arrowImage.setVisibility(View.VISIBLE);
		} else {
			tourismViewHolder.arrowImage.setVisibility(View.GONE);
		}
		if(this.showImage){
			tourismViewHolder.imageView.setVisibility(View.VISIBLE);
		}else{
			tourismViewHolder.imageView.setVisibility(View.GONE);
		}
		// Every row gets its background set here; without the transparent branch a reused view
		// would keep an old highlight.
		if (selectedPosition >= 0 && selectedPosition == position) {
			tourismViewHolder.itemLayout
					.setBackgroundResource(R.color.pop_item_selected);
		} else {
			tourismViewHolder.itemLayout
					.setBackgroundResource(R.color.transparent);
		}

		return view;
	}

	public void setSortedItems(ArrayList<ConfigItem> items_type1, int selectedPosition) {
		allItems.clear();
		allItems.addAll(items_type1);
		displayItems.clear();
		// hasChildren scans allItems, which must already hold the whole new batch, so the copy
		// above has to happen before this loop. Example: A (pid null, id "1"), B (pid "1"), C (pid
		// null, id "2") show rows A and C, and only A is marked because B names it.
		for (ConfigItem item : allItems) {
			if (item.getPid() == null) {
				if (hasChildren(item)) {
					item.setMoreCount(true);
				}
				displayItems.add(item);
			}
		}
		Collections.sort(displayItems, new TourismComparator(this));
		this.notifyDataSetChanged();
	}

	public void setItems(ArrayList<ConfigItem> items_type2) {
		// The image flag stays off after this call, including for later setSortedItems calls,
		// until setShowImage(true).
		this.showImage = false;
		allItems.clear();
		allItems.addAll(items_type2);
		displayItems.clear();
		// Child items are shown too and no moreCount flag is computed, so rows appear in the order
		// the caller passed them.
		for (ConfigItem item : allItems) {
			displayItems.add(item);
		}
		this.notifyDataSetChanged();
	}

	public void appendItems(ArrayList<ConfigItem> items_orders) {
		allItems.addAll(items_orders);
		// Loops over the new batch only, so top-level items already in displayItems are not
		// added again.
		for (ConfigItem item : items_orders) {
			if (item.getPid() == null) {
				displayItems.add(item);
			}
		}
		// Sorting the whole list mixes new rows among existing ones, so a kept selectedPosition
		// now points at whatever row lands there.
		Collections.sort(displayItems, comparator);
		this.notifyDataSetChanged();
	}

	/**
	 * Only redraws; a position past the end simply matches no row in getView.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}
	/**
	 * Returns the live list, not a copy, so a caller's changes alter what hasChildren and later
	 * calls see.
	 */
	public ArrayList<ConfigItem> getAllItems() {
		return allItems;
	}
	/**
	 * Counts items in allItems whose pid equals this item's id; the item's id must be non-null
	 * since equals is called on it. Any count above zero returns true.
	 */
	private boolean hasChildren(ConfigItem item) {
		int c = 0;
		String id = item.getId();
		for(ConfigItem citem:this.allItems){
			if(id.equals(citem.getPid())){
				c++;
			}
		}
		if(c>0){
			return true;
		}
		return false;
	}
	/**
	 * Does not call notifyDataSetChanged, so the change shows only on the next redraw.
	 */
	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}
	class TourismViewHolder {
		LinearLayout itemLayout;
		TextView nameText;
		TextView numText;
		ImageView imageView;
		ImageView arrowImage;
	}

	private class TourismOrderComparator implements Comparator<Object> {
		@Override
		public int compare(Object object1, Object object2) {
			ConfigItem item1 = (ConfigItem) object1;
			ConfigItem item2 = (ConfigItem) object2;
			// Ascending by order: an item with order 1 compared to one with order 3 gives 1 - 3 =
			// -2, so order 1 sorts first.
			return (item1.getOrder() - item2.getOrder());
		}

	}
}
