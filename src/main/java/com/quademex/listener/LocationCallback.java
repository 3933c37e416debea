/*
 * Callback that receives a location as a String when it changes.
 */
package com.quademex.listener;

public interface LocationCallback {

	public void onLocationChanged(String locationStr);
	
}
