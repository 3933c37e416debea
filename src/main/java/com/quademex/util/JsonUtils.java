/*
 * Wraps one shared Gson instance so that malformed JSON is logged and returned as null instead of
 * thrown. The other methods are aliases that all route into the Type overload.
 */
package com.quademex.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Maps JSON text to model objects with Gson. Text that cannot be mapped gives null, which the
 * response handlers check for.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> classOfT) {
		// The cast selects the Type overload, so every entry point shares its one catch.
		return fromJson(json, (Type) classOfT);
	}

	public static <T> T fromJson(String json, Type typeOfT) {
		try {
			return GSON.fromJson(json, typeOfT);
		} catch (JsonParseException e) {
			Logger.error("JsonUtils", "Cannot map JSON to " + typeOfT + ": " + e.getMessage());
			return null;
		}
	}

	public static List<?> parseArray(String json, Type typeOfList) {
		return fromJson(json, typeOfList);
	}

	public static <T> T parseObject(String json, Class<T> classOfT) {
		return fromJson(json, classOfT);
	}
}
