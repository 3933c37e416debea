/*
 * List adapter for favorites that renders each FavoriteItem as either a shop row or a deal row,
 * chosen once by nearbyMode. Both row builders reuse a holder and reset the image to a
 * placeholder. They tag the image and delete icon with the row position, which MarkClickedListener
 * and DeleteClickListener read back. When no network was available at construction, an image loads
 * only after its placeholder is tapped and its fid is recorded in clickedFids. Edit mode shows the
 * delete icons, and taps on them go to the ItemDeleteCallback.
 */
package com.quademex.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.listener.ItemDeleteCallback;
import com.quademex.model.FavoriteItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {
	/**
	 * Package-private so the listeners in this package can reach it.
	 */
	Context context;
	/**
	 * DeleteClickListener calls this; while it is null, delete taps do nothing.
	 */
	ItemDeleteCallback callback;
	
	LayoutInflater inflater;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Read by MarkClickedListener by position, so it must stay in step with what the list view
	 * shows.
	 */
	List<FavoriteItem> items = null;
	/**
	 * Fixed at construction from network availability and not re-checked afterwards.
	 */
	private boolean loadImages = true;
	/**
	 * Becomes true on the first setItems or addItems, even with an empty list, which separates
	 * never-filled from filled-but-empty.
	 */
	private boolean loaded = false;
	private boolean nearbyMode = false;
	/**
	 * Starts at 1 and is only stored here; the adapter never changes it itself.
	 */
	private int page = 1;
	
	private boolean editMode = false;
	/**
	 * Only the keys matter; values are always true. It is never cleared, so a tapped fid keeps
	 * loading its image after setItems.
	 */
	HashMap<String,Boolean> clickedFids = new HashMap<String, Boolean>();
	
	/**
	 * One instance of each listener serves every row, because each finds its row through the
	 * position tag.
	 */
	private View.OnClickListener itemClickListener = new MarkClickedListener(this);
	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);
	
	static class NearbyViewHolder {
		LinearLayout contentLayout;
		ImageView imageView;
		
		RatingBar ratingBar;
		ImageView tuanImageView;

		LinearLayout distanceLayout;
		TextView titleView;
		TextView configTypeView;
		TextView addressView;
		TextView distanceView;
		
		ImageView deleteImageView;
	}
	static class FavoriteViewHolder {
		LinearLayout contentLayout;
		ImageView imageView;
		TextView titleView;
		TextView contentView;
		TextView nowPriceView;
		TextView oldPriceView;
		TextView soldView;
		
		ImageView deleteImageView;
	}
	
	public void setCallback(ItemDeleteCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * A position at or past the end returns null and leaves the list alone; with 3 items, position
	 * 3 gives null. A negative position is not checked and reaches ArrayList.remove.
	 */
	public FavoriteItem removeItem(int position){
		if(items == null || items.size() <= position) return null;
		FavoriteItem item = items.remove(position);
		notifyDataSetChanged();
		return item;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isNearbyMode() {
		return nearbyMode;
	}

	public FavoriteAdapter(Context context, boolean nearbyMode) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDisplayOptions();
		items = new ArrayList<FavoriteItem>();
		loadImages = ((TYApplication)context.getApplicationContext()).isNetworkAvailable();
		this.nearbyMode = nearbyMode;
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
	public View getView(int position, View convertView,
			  ViewGroup parent) {
		// The mode never changes after construction, so a recycled convertView always holds the
		// holder type its branch casts to.
		return nearbyMode ? getNearbyItemView(position, convertView, parent): getListItemView(position, convertView, parent);
	}

	public View getListItemView(int position, View convertView,
			  ViewGroup parent) {
		FavoriteViewHolder holder;
		// The delete listener is set once at inflation because it reads the current position from
		// the tag, not from a captured value.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_tuangou_list_item, null);
			holder = new FavoriteViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tuangou_item_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tuangou_item_content);
			holder.nowPriceView = (TextView) convertView.findViewById(R.id.tuangou_item_nowprice);
			holder.oldPriceView = (TextView) convertView.findViewById(R.id.tuangou_item_oldprice);
			holder.soldView = (TextView) convertView.findViewById(R.id.tuangou_item_sold);
			holder.imageView = (ImageView) convertView.findViewById(R.id.tuangou_item_img);
			holder.deleteImageView = (ImageView) convertView.findViewById(R.id.tuangou_item_delete_img);
			holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.tuangou_item_content_ll);
			holder.deleteImageView.setOnClickListener(deleteClickListener);
			convertView.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) convertView.getTag();
		}
		FavoriteItem item = items.get(position);
		
		// Resetting to the placeholder stops a recycled row from briefly showing the previous
		// item's image.
		holder.imageView.setImageResource(R.drawable.empty_shop_photo);
		holder.imageView.setTag(Integer.valueOf(position));
		holder.deleteImageView.setTag(Integer.valueOf(position));
		if(editMode){
			holder.deleteImageView.setVisibility(View.VISIBLE);
			holder.contentLayout.setClickable(true);
			holder.imageView.setClickable(true);
		}else{
			holder.deleteImageView.setVisibility(View.GONE);
			holder.imageView.setClickable(false);
			holder.contentLayout.setClickable(false);
		}
		// images load automatically only when allowed, otherwise after the user taps the placeholder
		if(loadImages || clickedFids.containsKey(item.getFid())){
			// Once the image may load, it is made not clickable so a tap does not record the fid
			// again.
			holder.imageView.setClickable(false);
			if (item.getImage() != null) {
				String imgUrl = "http://www.groupbuy.example/static/" + item.getImage();
				imageLoader.displayImage(imgUrl, holder.imageView, displayOptions);
			} else {
				// Cancelling stops a load still running for this recycled view from landing on the
				// wrong row.
				imageLoader.cancelDisplayTask(holder.imageView);
				holder.imageView.setImageDrawable(null);
			}
		}else{
			if(!editMode){
				holder.imageView.setClickable(true);
				holder.imageView.setOnClickListener(itemClickListener);
			}
		}
		holder.titleView.setText(item.getPartner_name());
		holder.contentView.setText(item.getShort_title());
		
		String currency = context.getString(R.string.yuan);
		// Score items show the price rounded to a whole number with the coin label; 12.6 shows 13.
		// Other items go through formatPrice.
		if("score".equals(item.getChannel())){
			currency = context.getString(R.string.coinyuan);
			holder.nowPriceView.setText(String.valueOf(Math.round(item.getTeam_price())));
			holder.soldView.setText("已兑换" + item.getNow_number());
		}else{
			holder.nowPriceView.setText(String.valueOf(AppUtils.formatPrice(item.getTeam_price())));
			holder.soldView.setText(context.getString(R.string.tuangou_list_item_sold) + item.getNow_number());
		}
		
		// The market price is truncated, so 99.9 shows 99. Highlighting starts just past the
		// currency text and its space; a one-character currency gives a span from 2 to the end.
		String market_price = currency + " " + ((int)item.getMarket_price()) + context.getString(R.string.yuan);
		SpannableString ss = AppUtils.highlightText(market_price,(currency.length() + 1), market_price.length());
		holder.oldPriceView.setText(ss);
		return convertView;
	}
	
	public View getNearbyItemView(int position, View convertView,
			  ViewGroup parent) {
		NearbyViewHolder holder;
		if (convertView == null) {
			// Config type and distance are hidden once at inflation because this adapter never
			// fills them.
			convertView = inflater.inflate(R.layout.ui_nearly_shop_list_item, null);
			holder = new NearbyViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.shop_item_title);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.shop_item_rating);
			holder.tuanImageView = (ImageView) convertView.findViewById(R.id.tuan_img);
			holder.configTypeView = (TextView) convertView.findViewById(R.id.shop_item_configtype);
			holder.configTypeView.setVisibility(View.GONE);
			holder.addressView = (TextView) convertView.findViewById(R.id.shop_item_address);
			holder.distanceView = (TextView) convertView.findViewById(R.id.shop_item_distance);
			holder.distanceLayout = (LinearLayout) convertView.findViewById(R.id.shop_item_distance_ll);
			holder.distanceLayout.setVisibility(View.GONE);
			holder.imageView = (ImageView) convertView.findViewById(R.id.shop_item_img);
			holder.deleteImageView = (ImageView) convertView.findViewById(R.id.shop_item_delete_img);
			holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.shop_item_content_ll);
			holder.deleteImageView.setOnClickListener(deleteClickListener);
			convertView.setTag(holder);
		} else {
			holder = (NearbyViewHolder) convertView.getTag();
		}
		
		holder.imageView.setImageResource(R.drawable.empty_shop_photo);
		holder.imageView.setTag(Integer.valueOf(position));
		holder.deleteImageView.setTag(Integer.valueOf(position));
		FavoriteItem shop = (FavoriteItem)items.get(position);
		
		if(editMode){
			holder.deleteImageView.setVisibility(View.VISIBLE);
			holder.contentLayout.setClickable(true);
			holder.imageView.setClickable(true);
		}else{
			holder.deleteImageView.setVisibility(View.GONE);
			holder.imageView.setClickable(false);
			holder.contentLayout.setClickable(false);
		}
		if (loadImages || clickedFids.containsKey(shop.getFid())) {
			if (shop.getImage() != null) {
				String imgUrl = "http://www.groupbuy.example/static/" + shop.getImage();
				imageLoader.displayImage(imgUrl, holder.imageView, displayOptions);
			} else {
				imageLoader.cancelDisplayTask(holder.imageView);
				holder.imageView.setImageDrawable(null);
			}
		}else{
			if(!editMode){
				holder.imageView.setOnClickListener(itemClickListener);
			}
		}
		holder.titleView.setText(shop.getTitle());
		holder.ratingBar.setRating(shop.getStars());
		holder.addressView.setText(shop.getAddress() + "");
		
		// INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not it
		// shows.
		if("Y".equals(shop.getJoin_status())){
			holder.tuanImageView.setVisibility(View.VISIBLE);
		}else{
			holder.tuanImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Contents are replaced in place, so the list object the listeners read stays the same.
	 */
	public void setItems(List<FavoriteItem> items) {
		this.loaded = true;
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void refresh(){
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the current rows, as used for a further page, and marks the adapter loaded.
	 */
	public void addItems(List<FavoriteItem> items) {
		this.loaded = true;
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public List<FavoriteItem> getItems() {
		// Returns a copy, so changes made to it by callers never reach the adapter's list.
		return new ArrayList<FavoriteItem>(items);
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Redraws every row so the delete icons and clickable flags follow the new mode.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
}
