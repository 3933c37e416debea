/*
 * Holds a reply's state and its list of TuangouExpairTimeDetail; parseJSONObject fills an existing
 * instance by turning the org.json object back into text and having JsonUtils read it as this same
 * class.
 */
package com.quademex.model;

import com.quademex.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Server reply holding a deal's time-limited details (read by Gson, or from a {"data":[...]}
 * object through parseJSONObject).
 */
public class TuangouExpairTime {

	private String state;
	private ArrayList<TuangouExpairTimeDetail> data;

	public String getState() {
		return state;
	}

	public ArrayList<TuangouExpairTimeDetail> getData() {
		return data;
	}

	public void parseJSONObject(JSONObject json) {
		TuangouExpairTime parsed = JsonUtils.fromJson(json.toString(), TuangouExpairTime.class);
		// When the parse yields null, the old state and data are kept unchanged.
		if (parsed != null) {
			state = parsed.state;
			data = parsed.data;
		}
	}
}
