/*
 * Backs a list of rated shops, each row showing a logo, a title and a star rating bar. Logos load
 * through the shared Universal Image Loader, with display options built around a default shop logo
 * drawable. Rows without an image have any pending load cancelled and the picture cleared.
 * replaceItems and addItems update the list and refresh it, and getItems exposes the backing list.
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
import com.quademex.model.StarShopItem;
import com.quademex.model.TeamApplyItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class StarShopListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<StarShopItem> items = new ArrayList<StarShopItem>();

	private DisplayImageOptions displayOptions;

	public StarShopListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getDisplayOptions(R.drawable.tya_mybusiness_default_logo);
		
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
		StarShopViewHolder holder;
		// Child views are looked up once per new row and kept in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_starshop_item, null);
			holder = new StarShopViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.starshop_txt);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.starshop_img);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.starshop_rating);
			convertView.setTag(holder);
		} else {
			holder = (StarShopViewHolder) convertView.getTag();
		}


		StarShopItem item = items.get(position);

		// Clearing also cancels a load still running for this recycled view, so an earlier row's
		// logo cannot land here later.
		if (item != null && item.getImage() != null) {
			String imgUrl = "http://www.groupbuy.example/static/"+item.getImage();
			imageLoader.displayImage(imgUrl, holder.logoImage, displayOptions);
		} else {
			imageLoader.cancelDisplayTask(holder.logoImage);
			holder.logoImage.setImageDrawable(null);
		}

		// Rating and title are set on every bind, so recycled rows show this row's values rather
		// than the previous ones.
		holder.ratingBar.setRating(item.getStars());
		holder.titleText.setText(item.getTitle());


		return convertView;
	}


	public void replaceItems(ArrayList<StarShopItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void addItems(ArrayList<StarShopItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	
	/**
	 * Returns the live list rather than a copy. Changes made through it are not redrawn until
	 * notifyDataSetChanged runs.
	 */
	public ArrayList<StarShopItem> getItems() {
		return items;
	}

	/**
	 * Orders by sort_order from highest to lowest: for orders 5 and 2, compare returns 2 - 5 = -3,
	 * so 5 comes first. Both arguments are cast to TeamApplyItem.
	 */
	public class StarShopSortComparator implements Comparator<Object> {

		@Override
		public int compare(Object lhs, Object rhs) {
			TeamApplyItem left = (TeamApplyItem) lhs;
			TeamApplyItem right = (TeamApplyItem) rhs;
			return right.getSort_order() - left.getSort_order();
		}

	}

	class StarShopViewHolder {
		TextView titleText;
		ImageView logoImage;
		RatingBar ratingBar;
	}
}
