package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's PopupClickListener (the SDK is not available here).
 * Told by a {@link PopupOverlay} that its popup was clicked (index 0: the popup is one view).
 */
public interface PopupClickListener {

	void onClickedPopup(int index);
}
