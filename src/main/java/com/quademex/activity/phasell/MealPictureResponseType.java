/*
 * TypeToken subclass that keeps the full GenericResponse<PartnerReviewPackage> type, so Gson
 * builds typed review data for MealPictureStatsHandler.
 */
package com.quademex.activity.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;
import com.quademex.model.PartnerReviewPackage;

class MealPictureResponseType extends TypeToken<GenericResponse<PartnerReviewPackage>> {
  final MealPictureStatsHandler handler;

  MealPictureResponseType(MealPictureStatsHandler handler) {
    this.handler = handler;
  }
}
