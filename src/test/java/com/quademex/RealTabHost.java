/*
 * Two empty Robolectric shadow declarations, one for TabHost and one nested for TabHost.TabSpec.
 */
package com.quademex;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow puts tab indicators into the TabHost instead of its TabWidget,
 * where the main tab screens look for them; these shadows let TabHost's real code run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
