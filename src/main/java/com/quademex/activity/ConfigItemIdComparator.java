/*
 * Orders ConfigItem objects by id read as a float, so "2" sorts before "10". Every id must parse
 * as a number, or Float.valueOf throws NumberFormatException.
 */
package com.quademex.activity;

import com.quademex.model.ConfigItem;

import java.util.Comparator;

class ConfigItemIdComparator implements Comparator {
	final ConfigResponseHandler owner;
	
	ConfigItemIdComparator(ConfigResponseHandler handler) {
		this.owner = handler;
	}
	
	@Override
	public int compare(Object left, Object right) {
		return compareItems((ConfigItem)left, (ConfigItem)right);
	}

	public int compareItems(ConfigItem left, ConfigItem right) {
		String leftId = left.getId();
		String rightId = right.getId();
		float leftVal = Float.valueOf(leftId);
		float rightVal = Float.valueOf(rightId);
		// Returns -1 only when left is strictly smaller; equal ids give 1.
		return leftVal < rightVal ? -1 : 1;
	}
}
