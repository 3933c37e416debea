/*
 * Lists a user's paid orders; each row shows a title, image and quantity, plus a price line,
 * refund status, review button or rating stars depending on the mode string and the order's
 * fields. A single remove listener and a single review listener are shared by all rows; each
 * learns which row was tapped from the position stored in the tapped view's tag during getView.
 * Deletes go to the ItemDeleteCallback, reviews launch the review activity for a result, and
 * updateReview later marks the matching order as reviewed.
 */
package com.quademex.adapter;

import android.app.Activity;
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
import com.quademex.listener.ItemDeleteCallback;
import com.quademex.model.NoOrPaidItem;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

/**
 * Adapter for my paid list 
 *
 */
public class PaidListAdapter extends BaseAdapter {

	/**
	 * Package-private, like callback and items, so the listener classes in this package can read
	 * it at click time.
	 */
	Activity activity;
	
	LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	
	ItemDeleteCallback callback;
	/**
	 * getItems returns this same list object, so callers that change it directly do not trigger
	 * notifyDataSetChanged.
	 */
	ArrayList<NoOrPaidItem> items = new ArrayList<NoOrPaidItem>();
	private boolean showDelete = false;
	/**
	 * getView checks for "refund", "torate" and "unused"; any other value, including null, takes
	 * the default paid-order branch.
	 */
	private String mode;
	
	public void setMode(String mode){
		this.mode = mode;
	}
	
	public PaidListAdapter(Activity activity){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageLoader.getInstance(); 
		displayOptions = AppUtils.getDisplayOptions();
	}
	
	/**
	 * These field initializers run before the constructor body, so the listeners hold this adapter
	 * before activity is assigned; they only read its fields when a click happens.
	 */
	private View.OnClickListener removeListener = new NoPaidRemoveListener(this);
	private View.OnClickListener reviewListener = new NoPaidReviewListener(this);
	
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
		NoPaidViewHolder viewHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_paid_item, null);
			viewHolder = new NoPaidViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.no_paid_item_title);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.no_paid_item_img);
			viewHolder.deleteImage = (ImageView)convertView.findViewById(R.id.no_paid_item_delete_img);
			viewHolder.buttonsLayout = (LinearLayout) convertView.findViewById(R.id.paid_buttons_ll);
			viewHolder.payButton = (TextView) convertView.findViewById(R.id.no_paid_item_button);
			viewHolder.reviewButton = (TextView) convertView.findViewById(R.id.paid_no_review_button);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.paid_item_review_rating);
			viewHolder.groupInfoLayout = (LinearLayout) convertView.findViewById(R.id.paid_grouponinfo_ll);
			viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.no_paid_item_allprice);
			viewHolder.totalCount = (TextView) convertView.findViewById(R.id.no_paid_item_allcount);
			// Listeners are attached once per new row view; which row was tapped comes from the
			// position tags refreshed on every bind.
			viewHolder.deleteImage.setOnClickListener(removeListener);
			viewHolder.reviewButton.setOnClickListener(reviewListener);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (NoPaidViewHolder) convertView.getTag();
		}
		
		NoOrPaidItem item = items.get(position);
		viewHolder.title.setText(item.getShort_title());
		viewHolder.totalCount.setText("数量："+item.getQuantity());
		
		// Every optional view is reset to its default before the mode branches, because a recycled
		// row keeps the visibility and text colour left by its previous item.
		viewHolder.totalPrice.setVisibility(View.GONE);
		viewHolder.groupInfoLayout.setVisibility(View.VISIBLE);
		viewHolder.buttonsLayout.setVisibility(View.VISIBLE);
		viewHolder.ratingBar.setVisibility(View.GONE);
		viewHolder.reviewButton.setVisibility(View.GONE);
		// The position tag is set on every bind so the shared review listener opens the item now
		// shown in this row.
		viewHolder.reviewButton.setTag(position);
		viewHolder.payButton.setVisibility(View.GONE);
		viewHolder.payButton.setTextColor(activity.getResources().getColor(R.color.lightBlack));
		if(showDelete){
			viewHolder.deleteImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder.deleteImage.setVisibility(View.GONE);
		}
		
		
		// In refund mode a non-zero rid shows the refunded quantity and amount with the
		// refund-succeeded label; otherwise the status is an orange in-progress label and the
		// group info row is hidden with INVISIBLE, so it still keeps its space.
		if("refund".equals(mode)){
			viewHolder.payButton.setVisibility(View.VISIBLE);
			if(item.getRid() != 0){
				viewHolder.totalPrice.setVisibility(View.VISIBLE);
				viewHolder.totalCount.setText("数量："+item.getRquantity());
				viewHolder.totalPrice.setText("退款："+item.getRmoney() + activity.getString(R.string.yuan));
				viewHolder.payButton.setText("退款成功");
			} else if(item.getRaid() != 0 && item.getRid() == 0){
				viewHolder.payButton.setTextColor(activity.getResources().getColor(R.color.TextOrange));
				viewHolder.groupInfoLayout.setVisibility(View.INVISIBLE);
				viewHolder.payButton.setText("退款中");
			} else {
				viewHolder.payButton.setTextColor(activity.getResources().getColor(R.color.TextOrange));
				viewHolder.groupInfoLayout.setVisibility(View.INVISIBLE);
				viewHolder.payButton.setText("退款中");
			}
		} else {
			viewHolder.totalPrice.setVisibility(View.VISIBLE);
			// Orders paid through the "score" channel show a points amount with the coinyuan
			// suffix; all others show the formatted origin price in yuan.
			if("score".equals(item.getChannel())){
				viewHolder.totalPrice.setText("总价："+item.getScore() + activity.getString(R.string.coinyuan));
			}else{
				viewHolder.totalPrice.setText("总价："+AppUtils.formatPrice(item.getOrigin())+ activity.getString(R.string.yuan));
			}
			// In "torate" mode a non-zero c_id means the order already has a review, so stars are
			// shown instead of the review button.
			if("torate".equals(mode)){
				if(item.getC_id() != 0){
					viewHolder.ratingBar.setVisibility(View.VISIBLE);
					viewHolder.ratingBar.setRating(item.getStar());
				}else{
					//未评论
					viewHolder.reviewButton.setVisibility(View.VISIBLE);
				}
			}else if("unused".equals(mode)){
				// INVISIBLE rather than GONE keeps the row height the same as rows that show
				// buttons.
				viewHolder.buttonsLayout.setVisibility(View.INVISIBLE);
			}else{
				// Default mode: hascommnet "N" shows the review button; otherwise a non-zero star
				// shows the rating, and a zero star falls back to the paid label.
				if("N".equals(item.getHascommnet())){
					//未评论
					viewHolder.reviewButton.setVisibility(View.VISIBLE);
				}else{
					if(item.getStar() != 0){
						//已评论
						viewHolder.ratingBar.setVisibility(View.VISIBLE);
						viewHolder.ratingBar.setRating(item.getStar());
					}else{
						viewHolder.payButton.setVisibility(View.VISIBLE);
						viewHolder.payButton.setText("已付款");
					}
				}
			}
		}
		// When there is no image, the image view is cleared, so a recycled row does not show an
		// earlier image.
		if(item.getImage() != null){
			String imgUrl = "http://www.groupbuy.example/static/" + item.getImage();
			imageLoader.displayImage(imgUrl, viewHolder.image, displayOptions);
		}else{
			// Cancelling the pending load first stops an earlier request for this recycled view
			// from finishing later and setting an old image.
			imageLoader.cancelDisplayTask(viewHolder.image);
			viewHolder.image.setImageDrawable(null);
		}
		
		// Refreshed on each bind so the shared remove listener reports this row's current
		// position.
		viewHolder.deleteImage.setTag(position);
		
		return convertView;
	}
	
	public void replaceItems(ArrayList<NoOrPaidItem> temp){
		this.items.clear();
		this.items.addAll(temp);
		notifyDataSetChanged();
	}
	
	public void appendItems(ArrayList<NoOrPaidItem> temp){
		this.items.addAll(temp);
		notifyDataSetChanged();
	}
	
	/**
	 * Uses ArrayList.remove(int), so a position outside the list throws IndexOutOfBoundsException.
	 */
	public void removeItem(int postion){
		this.items.remove(postion);
		notifyDataSetChanged();
	}
	
	public void setCallback(ItemDeleteCallback callback) {
		this.callback = callback;
	}
	
	public ArrayList<NoOrPaidItem> getItems() {
		return items;
	}
	
	public boolean isShowDelete() {
		return showDelete;
	}
	
	/**
	 * Finds the first order whose id equals the opinion's order_id, copies its star and sets
	 * hascommnet to "Y", so the default mode then shows the rating; the list is redrawn even when
	 * no order matches.
	 */
	public void updateReview(TuangouOpinionItem opinion){
		for (NoOrPaidItem item : items) {
			if(item.getId().equals(opinion.getOrder_id())){
				item.setStar(opinion.getStar());
				item.setHascommnet("Y");
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Redraws at once so every visible row shows or hides its delete icon.
	 */
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
		notifyDataSetChanged();
	}
	
	class NoPaidViewHolder{
		TextView title;
		ImageView image;
		LinearLayout buttonsLayout;
		LinearLayout groupInfoLayout;
		TextView payButton;
		TextView reviewButton;
		RatingBar ratingBar;
		ImageView deleteImage;
		TextView totalPrice;
		TextView totalCount;
	}
	
}
