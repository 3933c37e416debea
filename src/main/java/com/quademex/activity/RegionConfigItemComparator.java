/*
 * Orders region ConfigItem objects by id read as a float, so "5" sorts before "40". Ids must parse
 * as numbers, otherwise Float.valueOf throws NumberFormatException.
 */
package com.quademex.activity;

import com.quademex.model.ConfigItem;

import java.util.Comparator;

class RegionConfigItemComparator implements Comparator {
	final RegionConfigResponseHandler owner;
	
	RegionConfigItemComparator(RegionConfigResponseHandler handler) {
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
