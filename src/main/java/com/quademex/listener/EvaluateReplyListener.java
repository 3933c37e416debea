/*
 * Callback that receives a reply as an untyped Object.
 */
package com.quademex.listener;

public interface EvaluateReplyListener {

	public void onReply(Object reply);
	
}
