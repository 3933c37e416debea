/*
 * Renders a list of coupons, each row showing a title shared by every row, the coupon's secret
 * text and a checkbox that mirrors the coupon's selection flag. getView inflates a row only when
 * no recycled view is given, and caches its child views in a VerifyViewHolder stored as the view's
 * tag, so later binds skip the findViewById lookups.
 */
package com.quademex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.Coupons;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponVerifyAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Coupons> coupons;
	private String title;
	private static HashMap<Integer, Boolean> checkedStates;
	
	@SuppressLint("UseSparseArrays")
	public CouponVerifyAdapter(Context context,String title,ArrayList<Coupons> coupons) {
		this.context = context;
		this.coupons = coupons;
		this.title = title;
		checkedStates = new HashMap<Integer, Boolean>();
	}

	
	class VerifyViewHolder{
		TextView content;
		CheckBox checkBox;
		TextView validate;
		TextView titleView;
	}
	
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(context);
		VerifyViewHolder viewHolder = null;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.verify_item, null);
			viewHolder = new VerifyViewHolder();
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_listview_checkbox);
			viewHolder.content = (TextView) convertView.findViewById(R.id.item_listview_content);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.validate = (TextView) convertView.findViewById(R.id.ver_validate);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (VerifyViewHolder) convertView.getTag();
		}

		// The same title string from the constructor goes on every row.
		viewHolder.titleView.setText(title);
		viewHolder.content.setText(coupons.get(position).getSecret());
		// The checked state is read from the model on every bind, because a recycled row's
		// checkbox still shows whatever the previous coupon had.
		boolean select = coupons.get(position).isSelect();
		viewHolder.checkBox.setChecked(select);
		// A new listener object is created on each bind, not once per row view.
		viewHolder.checkBox.setOnClickListener(new CouponVerifyCheckListener(this));
		return convertView;
	}

}
