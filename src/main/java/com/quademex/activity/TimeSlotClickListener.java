/*
 * Handles a tap on one row of the commit-deal date list. Every entry in the activity's
 * checkedStates is first set to false, so at most one row stays checked. When slotTime equals
 * fullTime, the row's button is disabled and a toast asks for another time. Otherwise the row's
 * index is stored with the button's checked state, its dateRows entry becomes selectedDates, and
 * the list redraws.
 */
package com.quademex.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.quademex.R;

class TimeSlotClickListener implements View.OnClickListener{
	final TYCommitDealActivity.TourDateAdapter group;
	private final String slotTime;
	private final String fullTime;
	private final TYCommitDealActivity.TourDateAdapter.ViewHolder viewHolder;
	private final int index;
	private final RadioButton checkBox;
	
	TimeSlotClickListener(TYCommitDealActivity.TourDateAdapter group, String slotTime, String fullTime, TYCommitDealActivity.TourDateAdapter.ViewHolder viewHolder,int index,RadioButton checkBox){
		this.group = group;
		this.slotTime = slotTime;
		this.fullTime = fullTime;
		this.viewHolder = viewHolder;
		this.index = index;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		for (String key : group.activity.checkedStates.keySet()) {
			group.activity.checkedStates.put(key, false);
		}
		if (slotTime.equals(fullTime)) {
			viewHolder.checkBox.setEnabled(false);
			viewHolder.checkBox.setBackgroundResource(R.drawable.order_normal);
			Toast.makeText(group.activity, "该时间的参团人数已满，请选择其他时间！", Toast.LENGTH_SHORT).show();
		} else {
			viewHolder.checkBox.setEnabled(true);
			group.activity.checkedStates.put(String.valueOf(index), checkBox.isChecked());
			group.activity.selectedDates = group.dateRows
					.get(index);
			group.activity.tourDateAdapter.notifyDataSetChanged();
		}
	}

}
