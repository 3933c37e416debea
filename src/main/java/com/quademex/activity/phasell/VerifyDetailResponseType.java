/*
 * TypeToken subclass that keeps the GenericResponse<List<StatisticsDetailItem>> type, so Gson
 * builds a typed item list instead of raw maps.
 */
package com.quademex.activity.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.StatisticsDetailItem;

import java.util.List;

class VerifyDetailResponseType extends TypeToken<GenericResponse<List<StatisticsDetailItem>>> {
  final VerifyDetailStatsHandler handler;

  VerifyDetailResponseType(VerifyDetailStatsHandler handler) {
    this.handler = handler;
  }
}
