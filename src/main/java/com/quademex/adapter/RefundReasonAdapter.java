/*
 * Lists refund reasons as text rows with a tick image. Only the row at selectedIndex is ticked,
 * which starts at the first reason. replaceReasons loads the strings and setSelectedIndex moves
 * the tick; each redraws the list.
 */
package com.quademex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quademex.R;

import java.util.ArrayList;
import java.util.List;

public class RefundReasonAdapter extends BaseAdapter{

	Context context;
	private LayoutInflater inflater;
	/**
	 * 0 ticks the first reason before any selection is made. A value outside the list ticks
	 * nothing.
	 */
	private int selectedIndex = 0; 	
	private List<String> reasons = new ArrayList<String>();
	
	public RefundReasonAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return reasons!=null? reasons.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when position is at or past the end, for example
		// position 3 in a three-reason list.
		return getCount()>position? reasons.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReasonViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_refund_reason_item, null);
			holder = new ReasonViewHolder();
			holder.reasonText = (TextView) convertView.findViewById(R.id.refund_reason_txt);
			holder.tickImage  = (ImageView) convertView.findViewById(R.id.refund_reason_img);
			convertView.setTag(holder);
		}else{
			holder = (ReasonViewHolder) convertView.getTag();
		}
		
		// Reset to unchosen first, so a recycled row that was ticked loses the tick before the
		// match check.
		holder.tickImage.setImageResource(R.drawable.tick_unchosen);
		holder.reasonText.setText(reasons.get(position));
		
		if(this.selectedIndex == position){
			holder.tickImage.setImageResource(R.drawable.tick_chosen);
		}
		
		return convertView;
	}

	public void replaceReasons(List<String> reasons){
		// A null list is ignored and leaves the current reasons and display untouched.
		if(reasons!=null){
			this.reasons.clear();
			this.reasons.addAll(reasons);
			notifyDataSetChanged();
		}
	}
	
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	class  ReasonViewHolder{
		TextView  reasonText;
		ImageView tickImage;	
	}
}
