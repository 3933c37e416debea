/*
 * A second Gson type token with the same List<SortItem> type as SortItemListToken.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.SortItem;

import java.util.List;

class SortItemListTokenCopy extends TypeToken<List<SortItem>> {
	
	SortItemListTokenCopy() {
		//Nothing to do
	}

}
