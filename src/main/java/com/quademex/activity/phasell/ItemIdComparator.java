/*
 * Orders ParterDetailItem objects by their id read as a float, so ids 12, 3 and 0 sort to 0, 3, 12
 * rather than in string order.
 */
package com.quademex.activity.phasell;

import com.quademex.model.ParterDetailItem;

import java.util.Comparator;

class ItemIdComparator implements Comparator {

	final TYVerifyDetailActivity activity;

	ItemIdComparator(TYVerifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareById((ParterDetailItem) obj1, (ParterDetailItem) obj2);
	}

	public int compareById(ParterDetailItem item1, ParterDetailItem item2) {
		String itemId1 = item1.getId();
		String itemId2 = item2.getId();
		// Every id must parse as a number, otherwise Float.valueOf throws NumberFormatException
		// out of the sort.
		return Float.valueOf(itemId1) < Float.valueOf(itemId2) ? -1 : 1;
	}
}
