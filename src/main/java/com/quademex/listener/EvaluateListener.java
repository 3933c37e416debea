/*
 * Callback with a single method that hides a reply box.
 */
package com.quademex.listener;

public interface EvaluateListener {
	public void hideReplyBox();
}
