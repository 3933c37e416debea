/*
 * Fetches autocomplete suggestions for the adapter and hands them back on the UI thread.
 * performFiltering runs on Filter's worker thread. It replaces the adapter's shared requestClient,
 * makes a blocking GET with the typed text, parses the JSON reply and packs the items into
 * FilterResults. publishResults then copies those items into adapter.items and notifies the
 * adapter.
 */
package com.quademex.adapter;

import android.widget.Filter;

import com.quademex.communications.RequestParamsHelper;
import com.quademex.model.AutoSuggestionItem;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

class AutoCompleteFilter extends Filter {
	final AutoCompleteAdapter adapter;
	
	AutoCompleteFilter(AutoCompleteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// A null constraint returns empty results whose count is 0, so publishResults invalidates
		// the adapter.
		if(constraint != null){
			List<AutoSuggestionItem> tempList =null;
			// drop any suggestion request still running for an older input
			if(adapter.requestClient != null){
				adapter.requestClient.cancelRequests(adapter.requestTag, true);
			}
			// A fresh client is stored on the adapter so the next keystroke can cancel it.
			adapter.requestClient = new FilterRequestClient(this);

			String url = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
			String result = adapter.requestClient.get(url, RequestParamsHelper.getThinkingSearchParams(constraint.toString()));
			// A failed request yields null from onRequestFailed, so tempList stays null and the
			// result is an empty list.
			if(result != null && !"".equals(result)){
				GenericResponse<List<AutoSuggestionItem>> r = (GenericResponse<List<AutoSuggestionItem>>) JsonUtils.fromJson(result,
						  new ResponseTypeToken(this).getType());
				// Data is used only when the state field equals this exact code; any other state
				// gives no suggestions.
				if(r != null && "1000".equals(r.getState())) tempList = (List<AutoSuggestionItem>)r.getData();
			}
			
			List<AutoSuggestionItem> newItems = new ArrayList<AutoSuggestionItem>();
			if(tempList != null && tempList.size() > 0){
				newItems.addAll(tempList);
			}
			// The results carry a new list; adapter.items is refilled from it on the UI thread.
			results.values = newItems;
			results.count = newItems.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		if (results != null && results.values != null) {
			adapter.items.clear();
			adapter.items.addAll((List<AutoSuggestionItem>) results.values);
		}
		if (results != null && results.count > 0) {
			// filtered is pointed at the same list object as items, not a copy.
			adapter.filtered = adapter.items;
			adapter.notifyDataSetChanged();
		}else{
			adapter.notifyDataSetInvalidated();
		}	
	}
}
