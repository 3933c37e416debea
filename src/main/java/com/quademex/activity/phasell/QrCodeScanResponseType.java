/*
 * TypeToken subclass that keeps the GenericResponse<String> type argument, so Gson can parse the
 * QR scan response.
 */
package com.quademex.activity.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;

class QrCodeScanResponseType extends TypeToken<GenericResponse<String>> {
  final QrCodeScanStatsHandler handler;

  QrCodeScanResponseType(QrCodeScanStatsHandler handler) {
    this.handler = handler;
  }
}
