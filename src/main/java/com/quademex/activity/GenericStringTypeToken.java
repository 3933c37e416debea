/*
 * Gson type token that captures GenericResponse<String>, so ReduceWithAmountHandler can
 * deserialize a reply whose data field is a string.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;

class GenericStringTypeToken extends TypeToken<GenericResponse<String>> {
	final ReduceWithAmountHandler parent;

	GenericStringTypeToken(ReduceWithAmountHandler parent) {
		this.parent = parent;
	}
}
