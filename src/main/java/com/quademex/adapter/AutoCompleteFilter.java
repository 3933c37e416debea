package com.quademex.adapter;

import android.widget.Filter;

import com.quademex.communications.RequestParamsHelper;
import com.quademex.model.AutoSuggestionItem;
import com.quademex.model.GenericResponse;
import com.quademex.util.JsonUtils;

import java.util.List;

/**
 * Fetches suggestions from the server inside performFiltering, which Android runs on a worker
 * thread, so the blocking SyncHttpClient call does not stall the UI.
 */
class AutoCompleteFilter extends Filter {
	final AutoCompleteAdapter adapter;
	
	AutoCompleteFilter(AutoCompleteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// A null constraint returns empty results and leaves the adapter's items untouched.
		if(constraint != null){
			List<AutoSuggestionItem> tempList =null;
			// drop any suggestion request still running for an older input
			if(adapter.requestClient != null){
				adapter.requestClient.cancelRequests(adapter.requestTag, true);
			}
			// A new client is made per call and stored so the next call can cancel it.
			adapter.requestClient = new FilterRequestClient(this);

			String url = "http://www.groupbuy.example/app/api/teamapply.php?xa=tyapp";
			String result = adapter.requestClient.get(url, RequestParamsHelper.getThinkingSearchParams(constraint.toString()));
			if(result != null && !"".equals(result)){
				GenericResponse<List<AutoSuggestionItem>> r = (GenericResponse<List<AutoSuggestionItem>>) JsonUtils.fromJson(result,
						  new ResponseTypeToken(this).getType());
				// Only state "1000" counts as success; any other response empties the list.
				if(r != null && "1000".equals(r.getState())) tempList = (List<AutoSuggestionItem>)r.getData();
			}
			
			if(tempList != null && tempList.size() > 0){
				adapter.items.clear();
				adapter.items.addAll(tempList);
			}else{
				adapter.items.clear();
			}
			// The results point at adapter.items itself, not a copy.
			results.values = adapter.items;
			results.count = adapter.items.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// With no results the adapter is invalidated, and filtered keeps its previous list.
		if (results != null && results.count > 0) {
			adapter.filtered = (List<AutoSuggestionItem>) results.values;
			adapter.notifyDataSetChanged();
		}else{
			adapter.notifyDataSetInvalidated();
		}	
	}
}
