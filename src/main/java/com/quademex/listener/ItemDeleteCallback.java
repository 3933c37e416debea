/*
 * Callback told the position of an item being deleted.
 */
package com.quademex.listener;

public interface ItemDeleteCallback {

	public void onItemDelete(int pos);
	
}
