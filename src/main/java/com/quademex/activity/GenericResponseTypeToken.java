/*
 * SetNotiInfoHandler creates one for each reply and passes its getType() to JsonUtils, which keeps
 * the String type argument of GenericResponse for parsing.
 */
package com.quademex.activity;

import com.google.gson.reflect.TypeToken;
import com.quademex.model.GenericResponse;

// Captures the generic response type for JSON parsing
class GenericResponseTypeToken extends TypeToken<GenericResponse<String>>{

	final SetNotiInfoHandler handler;
	
	GenericResponseTypeToken(SetNotiInfoHandler handler){
		this.handler = handler;
	}
}
