/*
 * A single-method callback through which a list row reports an action to its owner.
 */
package com.quademex.callback;

/**
 * Action asked from a list row (for example "reply" on a review); the row passes what identifies
 * it, such as its position.
 */
public interface OnItemActionListener {

	public void onItemAction(Object obj);
}
