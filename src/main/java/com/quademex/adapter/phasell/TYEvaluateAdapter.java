/*
 * Binds groupon review rows to a ListView. Each row shows the item's SMS content, a channel label,
 * its begin-to-end date range and a status found by comparing today's date with the end date. Rows
 * are reused through a holder in the view tag. replaceItems and appendItems update the list and
 * notify the view.
 */
package com.quademex.adapter.phasell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.PartnerGrouponReviewItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TYEvaluateAdapter extends BaseAdapter {

	Context context;

	LayoutInflater inflater;

	ArrayList<PartnerGrouponReviewItem> items = new ArrayList<PartnerGrouponReviewItem>();
	
	public TYEvaluateAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluateViewHolder holder;
		if(convertView == null){
			holder = new EvaluateViewHolder();
			convertView = inflater.inflate(R.layout.ui_phasell_evaluate_item, null);
			holder.countView = (TextView) convertView.findViewById(R.id.evaluate_item_count);
			holder.nameView = (TextView) convertView.findViewById(R.id.evaluate_item_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.evaluate_item_rating);
			holder.mealView = (TextView) convertView.findViewById(R.id.phasell_meal);
			holder.groupbuyView = (TextView) convertView.findViewById(R.id.phasell_groupbuy);
			holder.timeView = (TextView) convertView.findViewById(R.id.phasell_time);
			holder.carryView = (TextView) convertView.findViewById(R.id.phasell_carry);
			convertView.setTag(holder);
		}else {
			holder = (EvaluateViewHolder) convertView.getTag();
		}
		PartnerGrouponReviewItem item = items.get(position);
		holder.mealView.setText(item.getSms_content());
		String begin_time = item.getBegin_time();
		String end_time = item.getEnd_time();
		String channel = item.getChannel();
		// Only the groupon and score channels set a label; any other value leaves the text the
		// view already had.
		if(channel.equals("groupon")){
			holder.groupbuyView.setText("团购");
		}else if(channel.equals("score")){
			holder.groupbuyView.setText("团金币");
		}
		// Begin and end times are shown as they arrive, joined by a tilde.
		holder.timeView.setText(begin_time+" ~ "+end_time);
		
		// Today and end_time both go through the same yyyy-MM-dd format. Formatting and then
		// parsing now drops the time of day, so the comparison is by whole days. An end date equal
		// to today gives equal millisecond values and shows the in-progress label; only a later
		// day shows the ended label.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		String now = df.format(new Date());// new Date()为获取当前系统时间
		try {
			Date date = df.parse(now);
			Date datee = df.parse(end_time);
			if(date.getTime() > datee.getTime()){
				holder.carryView.setText("已结束");
			}else{
				holder.carryView.setText("正在进行中");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	public void replaceItems(List<PartnerGrouponReviewItem> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void appendItems(List<PartnerGrouponReviewItem> items){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	class EvaluateViewHolder {

		TextView countView;

		TextView nameView;

		RatingBar ratingBar; // 评分
		
		TextView mealView;

		TextView timeView;
		
		TextView groupbuyView;
		
		TextView carryView;

	}
}
