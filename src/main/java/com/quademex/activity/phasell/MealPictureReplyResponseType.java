/*
 * TypeToken subclass that keeps the GenericResponse<String> type argument, so Gson can parse the
 * meal picture reply response.
 */
package com.quademex.activity.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;

class MealPictureReplyResponseType extends TypeToken<GenericResponse<String>> {
  final MealPictureReplyHandler handler;

  MealPictureReplyResponseType(MealPictureReplyHandler handler) {
    this.handler = handler;
  }
}
