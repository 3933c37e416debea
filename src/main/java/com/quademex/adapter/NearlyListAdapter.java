/*
 * Shop list rows whose pictures may load only on demand. When autoLoadImage is false, each picture
 * shows a placeholder and carries a click listener. A tap records the shop's id in clickedIds, so
 * the next getView for that shop loads the real picture. setItems and appendItems, and their
 * aliases setData, addData, getData and clearData, all work on the same items list and call
 * notifyDataSetChanged.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.app.TYApplication;
import com.quademex.model.ShopPartnerItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of shops (nearby tab, shop search): picture, name, rating, address and the group-buy badge.
 * When pictures load only on wifi and wifi is off, a row's picture loads once it is tapped
 * (NearlyItemClickListener marks the shop in clickedIds).
 */
public class NearlyListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Read once in the constructor from the application's network check; later changes in
	 * connectivity are not seen by this adapter.
	 */
	private boolean autoLoadImage;
	ArrayList<ShopPartnerItem> items = new ArrayList<ShopPartnerItem>();
	/**
	 * Ids of the shops whose picture was tapped to load.
	 */
	Map<String, Boolean> clickedIds = new HashMap<String, Boolean>();
	/**
	 * One listener instance is shared by every row's picture; getView stores the row position in
	 * each picture's tag.
	 */
	private View.OnClickListener imageClickListener = new NearlyItemClickListener(this);

	/**
	 * Caches the row's views in the row's tag so a recycled row skips findViewById.
	 */
	static class ShopViewHolder {
		ImageView imageView;
		ImageView tuanImageView;
		TextView titleView;
		TextView addressView;
		RatingBar ratingBar;
	}

	public NearlyListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		displayOptions = AppUtils.getDisplayOptions(R.drawable.empty_shop_photo);
		autoLoadImage = ((TYApplication) context.getApplicationContext()).isNetworkAvailable();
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
		ShopViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_nearly_shop_list_item, parent, false);
			holder = new ShopViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.shop_item_title);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.shop_item_rating);
			holder.tuanImageView = (ImageView) convertView.findViewById(R.id.tuan_img);
			holder.addressView = (TextView) convertView.findViewById(R.id.shop_item_address);
			holder.imageView = (ImageView) convertView.findViewById(R.id.shop_item_img);
			// The row shares the favourites' shop row; type, distance and delete stay hidden here.
			convertView.findViewById(R.id.shop_item_configtype).setVisibility(View.GONE);
			convertView.findViewById(R.id.shop_item_distance_ll).setVisibility(View.GONE);
			convertView.findViewById(R.id.shop_item_delete_img).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}

		ShopPartnerItem shop = items.get(position);
		// The placeholder is set first because a recycled row may still show another shop's
		// picture.
		holder.imageView.setImageResource(R.drawable.empty_shop_photo);
		holder.imageView.setTag(Integer.valueOf(position));
		if (autoLoadImage || clickedIds.containsKey(shop.getId())) {
			// setOnClickListener made the view clickable on an earlier use of this row, so
			// clearing clickable stops that leftover listener from firing.
			holder.imageView.setClickable(false);
			// Shops without an image name keep the placeholder.
			if (shop.getImage() != null) {
				String imgUrl = "http://www.groupbuy.example/static/" + shop.getImage();
				imageLoader.displayImage(imgUrl, holder.imageView, displayOptions);
			}
		} else {
			holder.imageView.setOnClickListener(imageClickListener);
		}
		holder.titleView.setText(shop.getTitle());
		holder.ratingBar.setRating(shop.getStars());
		holder.addressView.setText(shop.getAddress());
		// Only the exact value "Y" shows the badge. INVISIBLE rather than GONE keeps the badge's
		// space, so the row layout does not shift.
		if ("Y".equals(shop.getJoin_status())) {
			holder.tuanImageView.setVisibility(View.VISIBLE);
		} else {
			holder.tuanImageView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public void setItems(ArrayList<ShopPartnerItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void appendItems(ArrayList<ShopPartnerItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public ArrayList<ShopPartnerItem> getItems() {
		// Returns the live list, not a copy, so changes made through it are not followed by
		// notifyDataSetChanged.
		return items;
	}

	/**
	 * The nearby tab's name for setItems.
	 */
	public void setData(ArrayList<ShopPartnerItem> items) {
		setItems(items);
	}

	/**
	 * The nearby tab's name for appendItems.
	 */
	public void addData(ArrayList<ShopPartnerItem> items) {
		appendItems(items);
	}

	/**
	 * The nearby tab's name for getItems.
	 */
	public ArrayList<ShopPartnerItem> getData() {
		return items;
	}

	/**
	 * Empties the list but leaves clickedIds alone, so a shop tapped earlier still loads its
	 * picture if it appears again.
	 */
	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}
}
