/*
 * Fills the phone-number spinner on the commit-deal screen from the server's list of numbers. On a
 * state "1000" reply it builds two parallel lists: the ids go into activity.phoneNumbers and the
 * display numbers go into phoneAdapter. Both lists start with a prompt entry, so a spinner
 * position maps directly to an array index. State "6000" opens the login screen. Other replies and
 * transport failures show err_info or the generic network error toast.
 */
package com.quademex.activity;

import android.content.Intent;
import android.widget.Toast;

import com.quademex.R;
import com.quademex.communications.AsyncHttpResponseHandler;
import com.quademex.model.CuiMobileItem;
import com.quademex.model.CuiMobileResponse;
import com.quademex.util.JsonUtils;
import com.quademex.util.Logger;

import java.util.ArrayList;
import java.util.List;

class CommitDealMobileResponseHandler extends AsyncHttpResponseHandler {
	final TYCommitDealActivity activity;
	
	CommitDealMobileResponseHandler(TYCommitDealActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
		
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		
		Logger.verbose("", "Commit deal response: " + content);
		
		if (content != null && !content.equals("")) {
			CuiMobileResponse resp = JsonUtils.fromJson(content, CuiMobileResponse.class);
			
			if (resp != null && "1000".equals(resp.getState())) {
                List<CuiMobileItem> infos = resp.getData();
                
                List<String> ids = new ArrayList<String>();
                List<String> phones = new ArrayList<String>();
                // Index 0 is the prompt row and has an empty id. For example, numbers A and B give
                // ids ["", idA, idB] and rows [prompt, A, B], so spinner row 2 reads
                // phoneNumbers[2].
                ids.add("");
                phones.add("点击选择您的号码");
                
                for (CuiMobileItem item : infos) {
                    ids.add(item.getId());
                    phones.add(item.getNumber());
                }
                
                activity.phoneNumbers = ids.toArray(new String[0]);
                // The adapter is cleared before it is refilled, so a repeated request replaces the
                // rows instead of appending to them.
                activity.phoneAdapter.clear();
                for (String phone : phones) {
                	activity.phoneAdapter.add(phone);
                }
                activity.phoneSpinner.setAdapter(activity.phoneAdapter);
                // The selection goes back to the prompt row at index 0 after every reload.
                activity.phoneSpinner.setSelection(0);
			} else if (resp != null && "6000".equals(resp.getState())) {
				Intent intent = new Intent(activity, TYLoginActivity.class);
				activity.startActivity(intent);
			} else {
				if (resp != null && resp.getErr_info() != null) {
					Toast.makeText(activity, resp.getErr_info(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		error.printStackTrace();
		Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		Logger.warn("", "Commit deal failure: " + content);
		
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
	
}
