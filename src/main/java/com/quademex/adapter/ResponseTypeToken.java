/*
 * Gson type token that keeps the full generic response type, so fromJson can build the nested list
 * of suggestion items instead of raw maps.
 */
package com.quademex.adapter;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.AutoSuggestionItem;
import com.quademex.model.GenericResponse;

import java.util.List;

class ResponseTypeToken extends
		  TypeToken<GenericResponse<List<AutoSuggestionItem>>> {
	final AutoCompleteFilter filter;
	
	ResponseTypeToken(AutoCompleteFilter filter) {
		this.filter = filter;
	}
}
