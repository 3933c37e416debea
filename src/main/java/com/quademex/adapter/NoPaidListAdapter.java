/*
 * Backs a list of unpaid order rows. Each row shows an image loaded through the shared Universal
 * Image Loader, a title, a quantity, a total price, an action button, and a delete icon whose
 * visibility follows showDelete. Callers fill the rows with replaceItems or addItems and remove
 * one with removeItem; each of these refreshes the list. The button and the delete icon are both
 * tagged with the row position, so the listener set by setItemClickListener and the delete
 * listener can tell which entry was tapped.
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
import com.quademex.listener.ItemDeleteCallback;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class NoPaidListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<NoOrPaidItem> items = new ArrayList<NoOrPaidItem>();
 
	private DisplayImageOptions displayOptions;
	
	/**
	 * Changed through setShowDelete, which also redraws, so every visible row picks up the new
	 * delete icon state at once.
	 */
	private boolean showDelete = false; 
	
	private View.OnClickListener itemClickListener;
	
	/**
	 * Built around this adapter. Each delete icon carries its row position as a tag for this
	 * listener.
	 */
	private View.OnClickListener deleteListener = new NoPaidDeleteListener(this);
	
	/**
	 * Set through setItemSelectListener and not read within this adapter. Package visibility lets
	 * other classes in this package reach it.
	 */
	ItemDeleteCallback itemSelectListener;
	
	public NoPaidListAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDefaultDisplayOptions();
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
		NoPaidViewHolder holder;
		// Child views are looked up once per new row and kept in a holder stored as the view's
		// tag. Recycled rows reuse that holder.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_no_paid_item, null);
			holder = new NoPaidViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.no_paid_item_title);
			holder.countText = (TextView) convertView.findViewById(R.id.no_paid_item_allcount);
			holder.priceText = (TextView) convertView.findViewById(R.id.no_paid_item_allprice);
			holder.button = (TextView) convertView.findViewById(R.id.no_paid_item_button);
			holder.image = (ImageView) convertView.findViewById(R.id.no_paid_item_img);
			holder.deleteImage = (ImageView) convertView.findViewById(R.id.no_paid_item_delete_img);
			convertView.setTag(holder);
		}else{
			holder = (NoPaidViewHolder) convertView.getTag();
		}
		
		NoOrPaidItem item = items.get(position);
		
		// With no image, any load still pending for this recycled ImageView is cancelled and the
		// view is cleared. Otherwise the previous row's picture could show, or could arrive later.
		if (item!=null && item.getImage()!=null) {
			String imgUrl = "http://www.groupbuy.example/static/"+item.getImage();
			imageLoader.displayImage(imgUrl, holder.image, displayOptions); 
		} else {
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}
		
		holder.titleText.setText(item.getShort_title());
		holder.countText.setText("数量："+item.getQuantity());
		String yuan = context.getString(R.string.yuan);
		
		// Score-channel items show a whole number with the coin unit: price 12.5 times quantity 3
		// gives 37.5, which rounds to 38. Other channels go through AppUtils.formatPrice with the
		// yuan unit.
		if("score".equals(item.getChannel())){
			String jiao = context.getString(R.string.coinyuan);
			holder.priceText.setText("总价："+Math.round(item.getPrice()*item.getQuantity())+jiao);
		}else{
			holder.priceText.setText("总价："+AppUtils.formatPrice(item.getPrice()*item.getQuantity())+yuan);
		}
		
		// The listener is attached again on every bind, so rows created before
		// setItemClickListener was called still get the current listener.
		holder.button.setTag(position);
		holder.button.setOnClickListener(itemClickListener);
		
		if(showDelete){
			holder.deleteImage.setVisibility(View.VISIBLE);
		}else{
			holder.deleteImage.setVisibility(View.GONE);
		}
		
		holder.deleteImage.setTag(position);
		holder.deleteImage.setOnClickListener(deleteListener);
		
		return convertView;
	}


	
	public void replaceItems(ArrayList<NoOrPaidItem> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void addItems(ArrayList<NoOrPaidItem> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	public void removeItem(int index){
		this.items.remove(index);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a new list, so callers can reorder or clear it without touching the adapter. The
	 * item objects themselves are shared.
	 */
	public ArrayList<NoOrPaidItem> getItems(){
		return new ArrayList<NoOrPaidItem>(this.items);
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	
	public void setItemSelectListener(ItemDeleteCallback itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	public boolean isShowDelete() {
		return showDelete;
	}
	
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
		notifyDataSetChanged();
	}	
	/**
	 * Orders by sort_order from highest to lowest. Both arguments are cast to TeamApplyItem, so it
	 * applies only to lists of that type.
	 */
	public class SortOrderComparator implements Comparator<Object>{

		@Override
		public int compare(Object lhs, Object rhs) {
			TeamApplyItem left  = (TeamApplyItem)lhs;
			TeamApplyItem right = (TeamApplyItem)rhs;
			return  right.getSort_order()-left.getSort_order();
		}
		
	}
	
	class  NoPaidViewHolder{
		TextView titleText;
		TextView countText;
		TextView priceText;
		TextView button;
		ImageView image;
		ImageView deleteImage;
	}
}
