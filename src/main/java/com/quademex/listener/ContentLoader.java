/*
 * Callback asked to load content for the View it is given.
 */
package com.quademex.listener;

import android.view.View;

/**
 * 提供内容的监听器
 */
public interface ContentLoader {

	public void loadContent(View v);
	
}
