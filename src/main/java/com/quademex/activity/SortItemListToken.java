/*
 * Gson type token that keeps the full List<SortItem> type, generic argument included, for
 * deserialization.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.SortItem;

import java.util.List;

class SortItemListToken extends TypeToken<List<SortItem>> {
	
	SortItemListToken() {
		//Nothing to do
	}

}
