/*
 * Replaces only the height constraint when measuring, so the grid becomes as tall as all its rows
 * together and the enclosing container does the scrolling.
 */
package com.quademex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures itself to the full height of all its rows, so it can sit inside a
 * ScrollView or a list row without a scroll of its own.
 */
public class TYGridView extends GridView {

	public TYGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can carry makes GridView measure every row.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// The width spec passes through unchanged, so the column count and widths are worked out
		// as usual.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
