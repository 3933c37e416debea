/*
 * Holds a reply's state and comment list; parseJSONObject refills this instance from an org.json
 * object by serializing it to text and reading it back through JsonUtils as the same class.
 */
package com.quademex.model;

import com.quademex.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Server reply holding a page of comments on a deal or shop (read by Gson, or from one JSON
 * object of the same shape through parseJSONObject).
 */
public class TuangouOpinionResponse {

	private String state;
	private ArrayList<TuangouOpinionItem> data;

	public String getState() {
		return state;
	}

	public ArrayList<TuangouOpinionItem> getData() {
		return data;
	}

	public void parseJSONObject(JSONObject json) {
		TuangouOpinionResponse parsed = JsonUtils.fromJson(json.toString(), TuangouOpinionResponse.class);
		// A null parse leaves the previous state and data in place.
		if (parsed != null) {
			state = parsed.state;
			data = parsed.data;
		}
	}
}
