/*
 * On click, opens TYPhotoWordWebActivity and passes the activity's applyItem as the
 * "TeamApplyItem" extra, so the new screen receives that item.
 */
package com.quademex.activity;

import android.content.Intent;
import android.view.View;

class PhotoWordOpenClickListener implements View.OnClickListener
{
	final TYCommitDealActivity	activity;
	
	
	PhotoWordOpenClickListener(TYCommitDealActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public void onClick(View arg0)
	{
		Intent intent = new Intent(activity, TYPhotoWordWebActivity.class);
		intent.putExtra("TeamApplyItem", activity.applyItem);
		activity.startActivity(intent);
	}
}
