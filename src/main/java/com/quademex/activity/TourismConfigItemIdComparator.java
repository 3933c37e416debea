/*
 * Holds the TourismConfigResponseHandler it was made for but never reads it. The raw Object
 * overload casts both arguments to ConfigItem, so any other type throws ClassCastException.
 */
package com.quademex.activity;

import com.quademex.model.ConfigItem;

import java.util.Comparator;

/**
 * Orders ConfigItems by numeric id, ascending. For example, "9" comes before "10", unlike a text
 * comparison.
 */
class TourismConfigItemIdComparator implements Comparator {
    final TourismConfigResponseHandler handler;

    TourismConfigItemIdComparator(TourismConfigResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * Ids are parsed with Float.valueOf, so a null or non-numeric id throws.
     */
    public int compare(ConfigItem configitem, ConfigItem configitem1) {
        String s = configitem.getId();
        String s1 = configitem1.getId();
        // Ids are compared as floats, so "2.5" sorts between "2" and "3".
        return Float.valueOf(s).floatValue() < Float.valueOf(s1).floatValue() ? -1 : 1;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compare((ConfigItem) obj, (ConfigItem) obj1);
    }
}
