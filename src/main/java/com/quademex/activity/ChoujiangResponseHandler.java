/*
 * Handles the reply for TYChouJiangActivity's list. It stops the list's refresh and load-more
 * indicators, parses the JSON and passes the data to showResults only when the state is "1000".
 * Every other outcome rolls back. In "Loadmore" mode the page number steps back one, floored at 1.
 * In any other mode a toast shows the server's err_info if there is one, or else the generic
 * network error.
 */
package com.quademex.activity;

import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.ChoujiangResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

class ChoujiangResponseHandler extends AsyncHttpResponseHandler
{
	final TYChouJiangActivity	activity;
	
	
	ChoujiangResponseHandler(TYChouJiangActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void onSuccess(int statusCode, String content)
	{
		super.onSuccess(statusCode, content);
		// Both indicators are stopped before anything else, so the list stops spinning whatever
		// the reply holds.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		Logger.verbose("Choujiang response: " + content);
		if (content != null)
		{
			ChoujiangResponse response = JsonUtils.fromJson(content, ChoujiangResponse.class);
			if (response != null && "1000".equals(response.getState()))
			{
				activity.showResults(response.getData());
			}
			else
			{
				if (response != null && response.getErr_info() != null)
				{
					//have some error code...
					if (activity.loadMode.equals("Loadmore"))
					{
						if (activity.pageNum > 1)
							activity.pageNum--;
						else
							activity.pageNum = 1;
					}
					else
					{
						
						Toast.makeText(activity, response.getErr_info(), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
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
		}
		else
		{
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
	
	
	
	@Override
	public void onFailure(Throwable error, String content)
	{
		super.onFailure(error, content);
		//handle error response
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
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
		error.printStackTrace();
	}
}
