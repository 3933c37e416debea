/*
 * Expandable list adapter for a deal's package contents. setDetails rebuilds two parallel lists
 * with matching indexes. subDetails holds the first sub-detail of each detail, whose name becomes
 * the group title, and groups holds that sub-detail's rows, shown as children. Groups whose title
 * ends up null or empty are still counted but drawn as GONE.
 */
package com.quademex.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quademex.R;
import com.quademex.model.TuangouTaocanDetail;
import com.quademex.model.TuangouTaocanSubAll;
import com.quademex.model.TuangouTaocanSubDetail;

import java.util.ArrayList;
import java.util.List;

public class TuangouTaocanAdapter extends BaseExpandableListAdapter{
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Index i here and index i in groups describe the same group; both are cleared and refilled
	 * together.
	 */
	private List<TuangouTaocanSubDetail> subDetails = new ArrayList<TuangouTaocanSubDetail>();
	private List<List<TuangouTaocanSubAll>> groups = new ArrayList<List<TuangouTaocanSubAll>>();
	
	public TuangouTaocanAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setDetails(ArrayList<TuangouTaocanDetail> details){
		// A null argument keeps the current content and sends no notification.
		if(details == null) return;
		
		subDetails.clear();
		groups.clear();
		for(int i=0; i<details.size(); i++){
			TuangouTaocanDetail detail = details.get(i);
			// Details without sub-details are skipped, so the group count can be smaller than
			// details.size().
			if(detail.getT_t_sub_detail() != null && detail.getT_t_sub_detail().size() > 0){
				// the first sub detail carries the group title, prefixed by the package title if any
				TuangouTaocanSubDetail tmp = detail.getT_t_sub_detail().get(0);
				// With package title "A" and name "B", the title becomes "A" newline "B". An empty
				// name gives just "A", and an empty name with a null package title gives null,
				// which hides the group. The name is written back into the caller's object, so
				// passing the same objects again prefixes it a second time.
				if(tmp.getT_t_s_name() == null || "".equals(tmp.getT_t_s_name())){
					tmp.setT_t_s_name(detail.getT_t_sub());
				}else{
					if(detail.getT_t_sub() != null && !"".equals(detail.getT_t_sub())){
						tmp.setT_t_s_name(detail.getT_t_sub() + "\n" + tmp.getT_t_s_name());
					}
				}
				subDetails.add(tmp);
			}
		}
		for(int i=0; i<subDetails.size(); i++){
			// The child list is stored by reference, and getChildrenCount and getChildView read it
			// directly.
			ArrayList<TuangouTaocanSubAll> tmpList = subDetails.get(i).getT_t_s_all();
			groups.add(tmpList);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	static class ChildViewHolder{
		TextView titleView;
		TextView countView;
		TextView priceView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_tuangou_taocan_item, null);
			
			holder = new ChildViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.tuangou_taocan_item_title);
			holder.countView = (TextView)convertView.findViewById(R.id.tuangou_taocan_item_count);
			holder.priceView = (TextView)convertView.findViewById(R.id.tuangou_taocan_item_price);
			
			convertView.setTag(holder);
			
			// Inflating with a null parent leaves no layout params, so full width and wrapped
			// height are set here explicitly.
			convertView.setLayoutParams(new AbsListView.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			holder = (ChildViewHolder)convertView.getTag();
		}
		
		holder.titleView.setText(groups.get(groupPosition).get(childPosition).getT_t_s_content());
		holder.countView.setText(groups.get(groupPosition).get(childPosition).getT_t_s_quantity());
		holder.priceView.setText(groups.get(groupPosition).get(childPosition).getT_t_s_sum());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group position past the end returns 0 instead of throwing.
		return groups.size() > groupPosition ? groups.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	class GroupViewHolder{
		TextView titleView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		TuangouTaocanSubDetail detail = subDetails.get(groupPosition);
		String title = detail.getT_t_s_name();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.ui_tuangou_taocan_group_item, null);
			holder = new GroupViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.tuangou_taocan_group_title);
			convertView.setTag(holder);
			convertView.setLayoutParams(new AbsListView.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}else{
			holder = (GroupViewHolder)convertView.getTag();
		}
		// The title is parsed as HTML, and null is turned into an empty string first.
		holder.titleView.setText(Html.fromHtml(title == null ? "" : title));
		
		// Hiding both the text and the row collapses groups that have no title while keeping their
		// children countable.
		if(title == null || "".equals(title)){
			holder.titleView.setVisibility(View.GONE);
			convertView.setVisibility(View.GONE);
		}else{
			holder.titleView.setVisibility(View.VISIBLE);
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions that change whenever setDetails rebuilds the lists, so they are
		// reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
