/*
 * TypeToken subclass that keeps the GenericResponse<String> type argument, so Gson can parse the
 * reply response into that type.
 */
package com.quademex.activity.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;

class EvaluateReplyResponseType extends TypeToken<GenericResponse<String>> {
  final EvaluateReplyHandler handler;

  EvaluateReplyResponseType(EvaluateReplyHandler handler) {
    this.handler = handler;
  }
}
