/*
 * List adapter for the detail rows of one order. Each row shows a title, expiry text and a secret,
 * plus a QR code image when the item has one. setItems replaces the rows and addItems appends
 * them; getItems hands out the live internal list. A tap on a row title opens the bill detail
 * screen through BillDetailClickListener.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.model.TeamApplyItem;
import com.quademex.model.YananquanDetailItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class YananquanDetailListAdapter extends BaseAdapter{
	LayoutInflater inflater;
	/**
	 * Package-private because BillDetailClickListener starts the activity with it.
	 */
	Context context;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<YananquanDetailItem> items = new ArrayList<YananquanDetailItem>();
	
	static class ItemViewHolder{
		LinearLayout titleLayout;
		TextView titleView;
		TextView expireView;
		TextView passwordView;
		ImageView qrcodeView;
	}
	
	/**
	 * Sorts by sort_order descending: for orders 5 and 2, compare(item2, item5) returns 5 - 2 = 3,
	 * so 5 comes first. Both arguments must be TeamApplyItem, or the cast throws
	 * ClassCastException.
	 */
	public class SortOrderComparator implements Comparator<Object>{
		@Override
		public int compare(Object o1, Object o2) {
			TeamApplyItem i1 = (TeamApplyItem)o1;
			TeamApplyItem i2 = (TeamApplyItem)o2;
			return i2.getSort_order() - i1.getSort_order();
		}
	}
	
	public YananquanDetailListAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDisplayOptions();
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
			convertView = inflater.inflate(R.layout.ui_yananquan_item2, null);
			holder = new ItemViewHolder();
			holder.titleLayout = (LinearLayout)convertView.findViewById(R.id.yananquan_item_title_ll);
			holder.titleView = (TextView)convertView.findViewById(R.id.yananquan_item_title);
			
			holder.expireView = (TextView)convertView.findViewById(R.id.yananquan_item_expiredtime);
			holder.passwordView = (TextView)convertView.findViewById(R.id.yananquan_item_password);
			holder.qrcodeView = (ImageView)convertView.findViewById(R.id.yananquan_item_qrcode_img);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder)convertView.getTag();
		}
		holder.titleLayout.setTag(Integer.valueOf(position));
		// A new listener is made on each bind. It takes its item from the activity's intent, so
		// every title opens the same detail.
		holder.titleLayout.setOnClickListener(new BillDetailClickListener(this));
		
		YananquanDetailItem item = items.get(position);
		
		// A missing QR path hides the image view instead of showing a placeholder.
		if(item != null && item.getQrcode()!= null){
			holder.qrcodeView.setVisibility(View.VISIBLE);
			String imgUrl = "http://www.groupbuy.example/" + item.getQrcode();
			imageLoader.displayImage(imgUrl, holder.qrcodeView, displayOptions);
		}else{
			holder.qrcodeView.setVisibility(View.GONE);
		}
		holder.titleView.setText(item.getShort_title());
		// The expiry is shown as returned by the item, with no date formatting.
		holder.expireView.setText("有效期： " + item.getExpire_time());
		holder.passwordView.setText(item.getSecret());
		return convertView;
	}

	/**
	 * Clears and refills in place, so a list got earlier from getItems stays the adapter's list.
	 */
	public void setItems(ArrayList<YananquanDetailItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<YananquanDetailItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the internal list itself; changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<YananquanDetailItem> getItems(){
		return this.items;
	}
}
