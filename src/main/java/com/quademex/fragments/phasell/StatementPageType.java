/*
 * Gson TypeToken subclass giving the type GenericResponse<List<StatementListItem>>. The
 * constructor only stores the StatementPageHandler that creates it.
 */
package com.quademex.fragments.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatementListItem;

import java.util.List;

class StatementPageType extends TypeToken<GenericResponse<List<StatementListItem>>> {
	final StatementPageHandler handler;
	StatementPageType(StatementPageHandler handler) {
		this.handler = handler;
	}
}
