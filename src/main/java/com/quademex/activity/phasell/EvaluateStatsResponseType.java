/*
 * TypeToken subclass that keeps the full GenericResponse<PartnerReviewPackage> type, so Gson
 * builds a typed data object instead of a raw map.
 */
package com.quademex.activity.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.PartnerReviewPackage;

class EvaluateStatsResponseType extends TypeToken<GenericResponse<PartnerReviewPackage>> {
  final EvaluateStatsHandler handler;

  EvaluateStatsResponseType(EvaluateStatsHandler handler) {
    this.handler = handler;
  }
}
