/*
 * Gson TypeToken subclass giving GenericResponse<String>; it stores its VerifyPartnerHandler.
 */
package com.quademex.fragments.phasell;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;

class VerifyPartnerType extends TypeToken<GenericResponse<String>> {
	final VerifyPartnerHandler handler;
	VerifyPartnerType(VerifyPartnerHandler handler) {
		this.handler = handler;
	}
}
