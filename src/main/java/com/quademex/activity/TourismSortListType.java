/*
 * Gson type token for List<SortItem> that also keeps a reference to the tourism activity that
 * creates it.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.SortItem;

import java.util.List;

class TourismSortListType extends TypeToken<List<SortItem>> {
    final TYTourismActivity activity;

    TourismSortListType(final TYTourismActivity tytourismactivity) {
        super();
        activity = tytourismactivity;
    }
}
