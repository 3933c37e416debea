/*
 * Adds only the two-argument constructor to the Baidu MapView, which lets the class be inflated
 * from XML; map behaviour is unchanged.
 */
package com.quademex.component;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * The map view that the nearby-shops map and the route screen put in their layouts (bmapView).
 * Everything those screens call (controller, overlays, lifecycle) is the map SDK's MapView's own.
 */
public class LocationMapView extends MapView {

	public LocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
