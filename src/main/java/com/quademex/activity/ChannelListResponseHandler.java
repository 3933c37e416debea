/*
 * Handles the channel-list reply for the channel screen. It dismisses the progress dialog, parses
 * the JSON into channel entries and fills the activity's three parallel lists, then opens the
 * channel dialog. A failure and an empty body share one rollback rule: in "Loadmore" mode the page
 * number steps back, and in any other mode a network-error toast is shown.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.YananChannal;
import com.quademex.model.YananChannalResponse;
import com.quademex.util.JsonUtils;

import java.util.ArrayList;

class ChannelListResponseHandler extends AsyncHttpResponseHandler
{
	final TYChannelActivity	activity;
	
	
	
	ChannelListResponseHandler(TYChannelActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onSuccess(int statusCode, String content)
	{
		super.onSuccess(statusCode, content);
		// The field is set to null after dismissing, so a later callback finds no dialog to close.
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if (content != null)
		{
			YananChannalResponse response = JsonUtils.fromJson(content, YananChannalResponse.class);
			if (response != null && "1000".equals(response.getState()))
			{
				ArrayList<YananChannal> data = response.getData();
				// Entries whose channel is "groupon" are skipped. Each kept entry goes into
				// channels, channelNames and channelCodes at the same index, so the three lists
				// stay aligned with the dialog rows.
				for (int i = 0; i < data.size(); i++)
				{
					YananChannal channel = data.get(i);
					if ("groupon".equals(channel.getChannel()))
						continue;
					activity.channels.add(channel.getChannel());
					activity.channelNames.add(channel.getTitle());
					activity.channelCodes.add(channel.getSort());
				}
				// This gives -1 if the current channel code is not among the loaded channels.
				activity.selectedChannelIndex = activity.channels.indexOf(activity.channelCode);
				activity.showChannelDialog();
				
			}
		}
		else
		{
			if (activity.loadMode.equals("Loadmore"))
			{
				// This undoes the page step of the failed load without going below 1, so page 3
				// becomes 2 and page 1 stays 1.
				if (activity.pageNum > 1)
					activity.pageNum--;
				else
					activity.pageNum = 1;
			}
			else
			{
				
				Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	
	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		//handle error response
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		if (activity.loadMode.equals("Loadmore"))
		{
			if (activity.pageNum > 1)
				activity.pageNum--;
			else
				activity.pageNum = 1;
		}
		else
		{
			
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}
}
