/*
 * Gson TypeToken subclass giving the type GenericResponse<List<StatisticsItem>>. The constructor
 * only stores the StatisticsPageHandler that creates it.
 */
package com.quademex.fragments.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatisticsItem;

import java.util.List;

class StatisticsPageType extends TypeToken<GenericResponse<List<StatisticsItem>>> {
	final StatisticsPageHandler handler;
	StatisticsPageType(StatisticsPageHandler handler) {
		this.handler = handler;
	}
}
