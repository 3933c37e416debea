/*
 * Opens the detail screen when a map popup is tapped. The popup index is only logged, so the
 * activity alone decides which item opens.
 */
package com.quademex.activity;

import com.baidu.mapapi.map.PopupClickListener;
import com.quademex.util.Logger;

class MapPopupClickListener implements PopupClickListener {

	final TYLocationMapActivity activity;
	
	MapPopupClickListener(TYLocationMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClickedPopup(int index) {
		Logger.verbose("TEST", "---onClickedPopup---" + index);
		activity.openDetail();
	}

	
	
}
