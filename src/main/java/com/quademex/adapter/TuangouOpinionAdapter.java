/*
 * Shows a list of reviews, each with a star rating, author, text, formatted date, up to four
 * photos and an optional partner reply. When not expanded and holding more than two reviews,
 * getCount reports two, so only the first two rows are drawn. Tapping a photo opens a gallery
 * activity with a single picture built from the full image URL kept in that photo's tag. Data
 * arrives through replaceItems or appendItems, and both redraw the list.
 */
package com.quademex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quademex.R;
import com.quademex.activity.TYGalleryUrlActivity;
import com.quademex.model.TuangouDetailPicture;
import com.quademex.model.TuangouOpinionItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;

/**
 * Review list adapter
 *
 */
public class TuangouOpinionAdapter extends BaseAdapter implements View.OnClickListener{

	LayoutInflater inflater;

	private ArrayList<TuangouOpinionItem> items = new ArrayList<TuangouOpinionItem>();
	Context context;
	/**
	 * Set only by the constructor, so a collapsed adapter stays collapsed.
	 */
	private boolean expanded = false;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;

	public TuangouOpinionAdapter(Context context, boolean expanded){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.expanded = expanded;
		imageLoader = ImageLoader.getInstance(); 
		displayOptions = AppUtils.getDisplayOptions();
	}

	/**
	 * Example: with five reviews a collapsed adapter reports 2 and an expanded one reports 5; with
	 * one review both report 1.
	 */
	@Override
	public int getCount() {
		// collapsed lists show at most two reviews
		if(items.size() <= 2){
			return items.size();
		}else if(expanded){
			return items.size();
		}else{
			return 2;
		}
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
		OpinionViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_tuangou_opinion_all_item, null);
			viewHolder = new OpinionViewHolder();
			viewHolder.name= (TextView) convertView.findViewById(R.id.tuangou_opinion_item_name);
			viewHolder.content= (TextView) convertView.findViewById(R.id.tuangou_opinion_item_content);
			viewHolder.date= (TextView) convertView.findViewById(R.id.tuangou_opinion_item_date);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.tuangou_opinion_item_rating);
			viewHolder.partnerLayout = (LinearLayout) convertView.findViewById(R.id.opinion_partner_ll);
			viewHolder.imagesLayout = (LinearLayout) convertView.findViewById(R.id.opinion_imgs_ll);
			viewHolder.partnerReply = (TextView) convertView.findViewById(R.id.review_partner_reply);
			ImageView img1 = (ImageView) convertView.findViewById(R.id.opinion_img_1);
			ImageView img2 = (ImageView) convertView.findViewById(R.id.opinion_img_2);
			ImageView img3 = (ImageView) convertView.findViewById(R.id.opinion_img_3);
			ImageView img4 = (ImageView) convertView.findViewById(R.id.opinion_img_4);

			// Slot order in this array decides where photos go: the first non-empty URL fills
			// img1, the next img2, and so on.
			viewHolder.images = new ImageView[]{img1,img2,img3,img4};
			for(ImageView img : viewHolder.images){
				img.setVisibility(View.GONE);
				// The adapter itself handles photo taps and tells the photos apart by their view
				// ids.
				img.setOnClickListener(this);
			}

			convertView.setTag(viewHolder);
			// Inflating with a null parent leaves the row without layout params, so full width and
			// wrapped height are set here.
			convertView.setLayoutParams(new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			viewHolder = (OpinionViewHolder) convertView.getTag();
		}
		TuangouOpinionItem item = items.get(position);
		viewHolder.ratingBar.setRating(item.getStar());
		viewHolder.name.setText(item.getUsername());
		viewHolder.content.setText(item.getContent());
		viewHolder.date.setText(AppUtils.formatTime(item.getCreate_time()));
		// Counts photo slots actually filled; it advances only for non-empty URLs, so blank
		// entries leave no gaps.
		int size = 0;
		// All four photos are hidden first, so a recycled row from a review with more photos does
		// not keep the extra ones.
		for(ImageView img : viewHolder.images){
			img.setVisibility(View.GONE);
		}
		if(item.getImages() != null && !item.getImages().trim().equals("")){
			// Example: "a.jpg,,b.jpg" splits into "a.jpg", "" and "b.jpg"; the empty entry is
			// skipped, so a.jpg fills slot 0 and b.jpg slot 1, and size ends at 2.
			String[] urls = item.getImages().split(",");
			for(int i=0;i<urls.length;i++){
				// The limit counts split entries, blanks included: "a,,b,c,d" shows a, b and c,
				// because the loop stops at index 4 before reaching d.
				if(i >= 4){
					break;
				}
				String url = urls[i];
				if(url != null && !url.equals("")){
					ImageView img = viewHolder.images[size];
					size++;
					img.setVisibility(View.VISIBLE);
					String currentUrl = "http://www.groupbuy.example/static/" + url ;
					// The full URL is kept on the view so onClick can open the tapped photo.
					img.setTag(currentUrl);
					imageLoader.displayImage(currentUrl, img,displayOptions);
				}
			}
		}

		// The photo strip is hidden entirely when no slot was filled, so it leaves no empty space
		// in the row.
		if(size == 0){
			viewHolder.imagesLayout.setVisibility(View.GONE);
		}else{
			viewHolder.imagesLayout.setVisibility(View.VISIBLE);
		}

		// The reply block appears only for a non-null, non-empty partner reply; otherwise it is
		// removed with GONE.
		if(item.getPartner_content() != null && !item.getPartner_content().equals("")){
			viewHolder.partnerLayout.setVisibility(View.VISIBLE);
			viewHolder.partnerReply.setText(item.getPartner_content());
		}else{
			viewHolder.partnerLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void replaceItems(ArrayList<TuangouOpinionItem> items){
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void appendItems(ArrayList<TuangouOpinionItem> items){
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	class OpinionViewHolder{
		TextView name;
		TextView content;
		TextView date;
		TextView partnerReply;
		RatingBar ratingBar;
		ImageView[] images;
		LinearLayout partnerLayout;
		LinearLayout imagesLayout;
	}

	@Override
	public void onClick(View v) {
		// Only the four photo ids act; any other view id falls to the empty default branch.
		switch (v.getId()) {
		case R.id.opinion_img_1:
		case R.id.opinion_img_2:
		case R.id.opinion_img_3:
		case R.id.opinion_img_4:
			Intent i = new Intent(context, TYGalleryUrlActivity.class);
			// The gallery receives a list holding just the tapped picture, with empty description
			// and title strings.
			TuangouDetailPicture p = new TuangouDetailPicture();
			p.setAbsoluteUrl((String)v.getTag());
			p.setT_o_desc("");
			p.setT_o_title("");
			ArrayList<TuangouDetailPicture> temp = new ArrayList<TuangouDetailPicture>();
			temp.add(p);
			i.putExtra("Pictures", temp);
			context.startActivity(i);
			break;
		default:
			break;
		}

	}

}
