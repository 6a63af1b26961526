package com.dradalin.dayichang_coach.utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {
	public static JSONObject fromJson(String result) throws JSONException {
		JSONTokener jsonParser = new JSONTokener(result);
		JSONObject json_res = (JSONObject) jsonParser.nextValue();

		return json_res;
	}

}
