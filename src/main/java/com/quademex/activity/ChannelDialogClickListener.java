/*
 * Closes the channel dialog and switches the owning activity to the channel at the tapped row's
 * position in its channels list.
 */
package com.quademex.activity;

import android.content.DialogInterface;

class ChannelDialogClickListener implements DialogInterface.OnClickListener
{
	final TYChannelActivity	activity;
	
	
	
	ChannelDialogClickListener(TYChannelActivity activity)
	{
		this.activity = activity;
	}
	
	
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.switchChannel(activity.channels.get(which));
	}
}
