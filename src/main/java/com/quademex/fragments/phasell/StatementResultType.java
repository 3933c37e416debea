/*
 * Gson TypeToken subclass giving the type GenericResponse<String>. The constructor only stores the
 * StatementResultHandler that creates it.
 */
package com.quademex.fragments.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;

class StatementResultType extends TypeToken<GenericResponse<String>> {
	final StatementResultHandler handler;
	StatementResultType(StatementResultHandler handler) {
		this.handler = handler;
	}
}
