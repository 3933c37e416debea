/*
 * Orders ConfigItem objects by their id string parsed as a float, so "2" sorts before "10", unlike
 * a plain string comparison. Float.valueOf throws NumberFormatException for an id that is not
 * numeric.
 */
package com.quademex.adapter;

import com.quademex.model.ConfigItem;

import java.util.Comparator;

class TourismComparator implements Comparator {
	final TourismAdapter adapter;

	TourismComparator(TourismAdapter adapter) {
		this.adapter = adapter;
	}

	public int compare(Object ob1, Object ob2) {

		int result;
		ConfigItem a1 = (ConfigItem) ob1;
		ConfigItem a2 = (ConfigItem) ob2;

		result = compareById(a1, a2);

		return result;
	}

	public int compareById(ConfigItem a1, ConfigItem a2) {
		String value1 = a1.getId();
		String value2 = a2.getId();
		// Example: ids "3.5" and "3" parse to 3.5 and 3.0; since 3.5 is not less, the result is 1
		// and "3" comes first.
		float id1 = Float.valueOf(value1);
		float id2 = Float.valueOf(value2);
		return id1 < id2 ? -1 : 1;
	}
}
