/*
 * Opens TYTuangouDetailActivity for a tapped row in the map screen's list, passing the row's
 * TeamApplyItem as the "TeamApplyItem" extra. A row whose adapter item is null starts nothing.
 */
package com.quademex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quademex.model.TeamApplyItem;

class TeamApplyItemClickListener implements AdapterView.OnItemClickListener{

	final TYLocationMapActivity activity;
	
	TeamApplyItemClickListener(TYLocationMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TeamApplyItem teamApplyItem = (TeamApplyItem) parent
				.getAdapter().getItem(position);

		if (teamApplyItem != null) {
			Intent intent = new Intent(activity, TYTuangouDetailActivity.class);
			intent.putExtra("TeamApplyItem", teamApplyItem);
			activity.startActivity(intent);
		}
	}

	
	
}
