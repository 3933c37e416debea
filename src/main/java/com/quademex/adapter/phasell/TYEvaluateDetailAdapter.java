/*
 * Binds review detail rows: reviewer name, content, star rating, time, up to four thumbnails and
 * the partner's reply. A row with a reply shows it and hides the answer button. A row without one
 * shows the button, whose tag holds the row position that AnswerClickListener passes to the
 * callback set through setCallback. Thumbnails load through the shared ImageLoader and carry their
 * full URL in their tag for ImageClickListener, which opens the gallery from this adapter's
 * context.
 */
package com.quademex.adapter.phasell;

import android.content.Context;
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
import com.quademex.listener.EvaluateReplyListener;
import com.quademex.model.PartnerReviewDetailItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TYEvaluateDetailAdapter extends BaseAdapter {

	Context context;

	LayoutInflater inflater;

	/**
	 * May stay null; AnswerClickListener checks it before each call.
	 */
	EvaluateReplyListener callback;
	
	ArrayList<PartnerReviewDetailItem> items = new ArrayList<PartnerReviewDetailItem>();
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	/**
	 * One listener instance is shared by every thumbnail in every row.
	 */
	private View.OnClickListener imageClickListener;

	public TYEvaluateDetailAdapter(Context context) {
		imageClickListener = new ImageClickListener(this);
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = AppUtils.getImageOptions();
	}

	public void setCallback(EvaluateReplyListener callback){
		this.callback = callback;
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
		EvaluateDetailViewHolder holder;
		if (convertView == null) {
			holder = new EvaluateDetailViewHolder();
			convertView = inflater.inflate(
					R.layout.ui_phasell_valuate_detail_item, null);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.evaluate_item_content);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.evaluate_item_name);

			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.evaluate_item_rating);

			holder.timeView = (TextView) convertView
					.findViewById(R.id.evaluate_item_time);
			holder.answerButton = (TextView) convertView
					.findViewById(R.id.evaluate_item_answer_btn);
			holder.partnerLayout = (LinearLayout) convertView
					.findViewById(R.id.partner_opinion_partner_ll);
			holder.imagesLayout = (LinearLayout) convertView
					.findViewById(R.id.partner_opinion_imgs_ll);
			holder.replyView = (TextView) convertView
					.findViewById(R.id.partner_review_partner_reply);

			holder.imageViews = new ImageView[] {
					(ImageView) convertView
							.findViewById(R.id.partner_opinion_img_1),
					(ImageView) convertView
							.findViewById(R.id.partner_opinion_img_2),
					(ImageView) convertView
							.findViewById(R.id.partner_opinion_img_3),
					(ImageView) convertView
							.findViewById(R.id.partner_opinion_img_4) };

			for (ImageView image : holder.imageViews) {
				image.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (EvaluateDetailViewHolder) convertView.getTag();
		}
		PartnerReviewDetailItem item = items.get(position);
		holder.nameView.setText(item.getUser_name());
		holder.contentView.setText(item.getContent());
		holder.ratingBar.setRating(item.getStar());
		holder.timeView.setText(item.getTime());
		
		// This position tag is what AnswerClickListener hands to onReply.
		holder.answerButton.setTag(position);
		if (item.getReply() != null && !item.getReply().equals("")) {
			holder.answerButton.setVisibility(View.GONE);
		} else {
			holder.answerButton.setVisibility(View.VISIBLE);
		}
		
		holder.answerButton.setOnClickListener(new AnswerClickListener(this));
		
		// set images
		int count = 0;
		// Every thumbnail is hidden before binding, so a recycled row keeps no images from the
		// item it showed before.
		for (ImageView image : holder.imageViews) {
			image.setVisibility(View.GONE);
		}
		// The images field is a comma-separated list of names. Empty entries are skipped, and only
		// the first four entries are read, so count, the next free slot, stays within the four
		// image views. For "a.jpg,,b.jpg" the split gives three entries, slots one and two get
		// a.jpg and b.jpg, and count ends at 2.
		if (item.getImages() != null && !item.getImages().trim().equals("")) {
			String[] images = item.getImages().split(",");
			for (int i = 0; i < images.length && i < 4; i++) {
				String image = images[i];
				if (image != null && !image.equals("")) {
					ImageView imageView = holder.imageViews[count++];
					imageView.setVisibility(View.VISIBLE);
					// The tag holds the same full URL that is loaded, built from a fixed static
					// prefix and the name. ImageClickListener sends this URL to the gallery.
					imageView.setTag("http://www.groupbuy.example/static/" + image);
					imageLoader.displayImage("http://www.groupbuy.example/static/" + image,
							imageView, displayOptions);
					imageView.setOnClickListener(imageClickListener);
				}
			}
		}
		// The image strip is shown only when at least one thumbnail was filled.
		if (count != 0) {
			holder.imagesLayout.setVisibility(View.VISIBLE);
		} else {
			holder.imagesLayout.setVisibility(View.GONE);
		}

		if (item.getReply() != null && !item.getReply().equals("")) {
			holder.partnerLayout.setVisibility(View.VISIBLE);
			holder.replyView.setText(item.getReply());
		} else {
			holder.partnerLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	public void replaceItems(List<PartnerReviewDetailItem> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public void appendItems(List<PartnerReviewDetailItem> items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	class EvaluateDetailViewHolder {

		TextView contentView;

		TextView nameView;

		RatingBar ratingBar; // 评分

		TextView timeView;

		TextView answerButton;

		LinearLayout partnerLayout;

		LinearLayout imagesLayout;

		TextView replyView;
		
		ImageView[] imageViews;

	}
}
