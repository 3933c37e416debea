/*
 * Binds statement rows: a title, a count and an amount, labelled as settled or unsettled depending
 * on whether the item has a p_time. Unsettled rows hide the date strip; settled rows show the
 * item's time and p_time, each parsed and reformatted through AppUtils. Rows are reused through a
 * holder in the view tag, and replaceItems and appendItems refresh the list.
 */
package com.quademex.adapter.phasell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.listener.EvaluateReplyListener;
import com.quademex.model.StatementListItem;
import com.quademex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TYStatementAdapter extends BaseAdapter {

	Context context;

	LayoutInflater inflater;

	EvaluateReplyListener callback;
	
	ArrayList<StatementListItem> items = new ArrayList<StatementListItem>();

	public TYStatementAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setCallback(EvaluateReplyListener callback){
		this.callback = callback;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatementViewHolder holder;
		if (convertView == null) {
			holder = new StatementViewHolder();
			convertView = inflater.inflate(
					R.layout.ui_phasell_statement_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.statement_item_name);

			holder.countView = (TextView) convertView
					.findViewById(R.id.statement_item_count);

			holder.priceView = (TextView) convertView
					.findViewById(R.id.statement_item_price);

			holder.dateLayout = (LinearLayout) convertView
					.findViewById(R.id.statement_extra_date);
			holder.startTimeView = (TextView) convertView
					.findViewById(R.id.statement_extra_date_time1);
			holder.endTimeView = (TextView) convertView
					.findViewById(R.id.statement_extra_date_time2);
			holder.countNameView = (TextView) convertView
					.findViewById(R.id.statement_item_count_name);
			holder.priceNameView = (TextView) convertView
					.findViewById(R.id.statement_item_price_name);

			convertView.setTag(holder);
		} else {
			holder = (StatementViewHolder) convertView.getTag();
		}
		StatementListItem item = items.get(position);
		holder.titleView.setText(item.getTitle());
		// The number is turned into a String before setText, so it is never taken as a string
		// resource id.
		holder.countView.setText(new StringBuilder(item.getNumber() + "").toString());
		// The money goes through AppUtils.format before it is shown.
		holder.priceView.setText(new StringBuilder(AppUtils.format(item.getMoney())+"").toString());
		// A null or empty p_time marks the row as unsettled: the labels switch to the unsettled
		// wording and the date strip is hidden. Both branches set both labels and the strip's
		// visibility, so a recycled row never keeps the other state.
		if(item.getP_time() == null || "".equals(item.getP_time())){
			holder.countNameView.setText("未结份数");
			holder.priceNameView.setText("未结金额");
			holder.dateLayout.setVisibility(View.GONE);
		}else{
			holder.dateLayout.setVisibility(View.VISIBLE);
			// The start comes from the item's time and the end from p_time. Both are parsed with
			// AppUtils.parseTime and reformatted with AppUtils.format.
			holder.startTimeView.setText(AppUtils.format(AppUtils.parseTime(item.getTime())));
			holder.endTimeView.setText(AppUtils.format(AppUtils.parseTime(item.getP_time())));
			holder.countNameView.setText("已结份数");
			holder.priceNameView.setText("已结金额");
		}
		
		

		return convertView;
	}

	public void replaceItems(List<StatementListItem> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public void appendItems(List<StatementListItem> items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	class StatementViewHolder {

		TextView titleView;

		TextView countView;

		TextView priceView;

		TextView countNameView;
		
		TextView priceNameView;
		
		LinearLayout dateLayout;

		TextView startTimeView;
		
		TextView endTimeView;

	}
}
