/*
 * Paged list adapter for paid orders. The page number and loaded flag are kept for callers, and
 * each row shows an image, title, formatted expiry and quantity. The expiry seconds are widened to
 * long before being multiplied by 1000, so a value such as 2000000000 does not overflow int.
 * setItems replaces the rows, addItems appends them, and both mark the adapter loaded and notify.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class YananquanListAdapter extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<NoOrPaidItem> items = new ArrayList<NoOrPaidItem>();
	/**
	 * False until the first setItems or addItems, even an empty one, which separates never-filled
	 * from filled-but-empty.
	 */
	private boolean loaded = false;
	
	/**
	 * Starts at 1 and is only stored here; the adapter never changes it itself.
	 */
	private int page = 1;
	
	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	static class ItemViewHolder{
		ImageView imageView;
		TextView unusedView;
		TextView titleView;
		TextView countView;
		TextView expireView;
		
	}
	
	/**
	 * Sorts by sort_order descending, so 5 comes before 2 because compare returns 5 - 2 = 3. Both
	 * arguments must be TeamApplyItem, or the cast throws.
	 */
	public class SortOrderComparator implements Comparator<Object>{
		@Override
		public int compare(Object o1, Object o2) {
			TeamApplyItem i1 = (TeamApplyItem)o1;
			TeamApplyItem i2 = (TeamApplyItem)o2;
			return i2.getSort_order() - i1.getSort_order();
		}
	}
	
	public YananquanListAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDisplayOptions();
	}

	public boolean isLoaded() {
		return loaded;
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
		ItemViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_yananquan_item, null);
			holder = new ItemViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.yananquan_item_img);
			holder.titleView = (TextView)convertView.findViewById(R.id.yananquan_item_title);
			holder.countView = (TextView)convertView.findViewById(R.id.yananquan_item_allcount);
			holder.expireView = (TextView)convertView.findViewById(R.id.yananquan_item_expiredtime);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		NoOrPaidItem item = items.get(position);

		if(item != null && item.getImage() != null){
			String imgUrl = "http://www.groupbuy.example/static/" + item.getImage();
			imageLoader.displayImage(imgUrl, holder.imageView, displayOptions);
		}else{
			// Cancelling and clearing stops a recycled row from showing or receiving the previous
			// item's image.
			imageLoader.cancelDisplayTask(holder.imageView);
			holder.imageView.setImageDrawable(null);
		}
		holder.titleView.setText(item.getShort_title());
		// expire time is given in seconds
		holder.expireView.setText("有效期时间：" + AppUtils.formatDate((long)item.getExpire_time() * 1000));
		holder.countView.setText("数量：" + item.getQuantity());
		return convertView;
	}

	/**
	 * Replaces the rows in place and marks the adapter loaded even when the new list is empty.
	 */
	public void setItems(ArrayList<NoOrPaidItem> items) {
		this.loaded = true;
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Appends a further page after the current rows.
	 */
	public void addItems(ArrayList<NoOrPaidItem> items) {
		this.loaded = true;
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the internal list itself, not a copy.
	 */
	public ArrayList<NoOrPaidItem> getItems(){
		return this.items;
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}
}
