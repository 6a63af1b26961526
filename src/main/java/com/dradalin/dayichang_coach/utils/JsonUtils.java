/*
 * Parses a reply string as its top-level JSON value and casts that value to JSONObject for
 * callers.
 */
package com.dradalin.dayichang_coach.utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {
	public static JSONObject fromJson(String result) throws JSONException {
		return (JSONObject) new JSONTokener(result).nextValue();
	}

}
