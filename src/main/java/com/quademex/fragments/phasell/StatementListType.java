/*
 * Gson TypeToken subclass whose getType returns GenericResponse<List<StatementListItem>>. The
 * constructor only stores the StatementListHandler that creates it.
 */
package com.quademex.fragments.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatementListItem;

import java.util.List;

class StatementListType extends TypeToken<GenericResponse<List<StatementListItem>>> {
	final StatementListHandler handler;
	StatementListType(StatementListHandler handler) {
		this.handler = handler;
	}
}
