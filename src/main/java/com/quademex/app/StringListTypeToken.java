/*
 * A Gson type token for List<String>, which getSearchHistory uses to rebuild the stored JSON
 * array.
 */
package com.quademex.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
	final TYApplication application;

	StringListTypeToken(TYApplication application) {
		super();
		this.application = application;
	}
}
