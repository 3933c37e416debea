package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's PopupOverlay (the SDK is not available here).
 * Shows a popup view by adding it to the {@link MapView} as a child (it is not placed at the
 * point on screen, as no map is drawn) and keeps the point and offset it was shown at. A click
 * on the popup view is passed to the listener as onClickedPopup(0). hidePop takes the shown
 * view out of the map view again.
 */
public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private final PopupClickListener listener;
	private View shown;
	private GeoPoint point;
	private int yOffset;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		hidePop();
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickedPopup(0);
				}
			}
		});
		mapView.addView(view);
		this.shown = view;
		this.point = point;
		this.yOffset = yOffset;
	}

	public void hidePop() {
		if (shown != null) {
			mapView.removeView(shown);
			shown = null;
		}
	}
}
