/*
 * Extracts a verification code from a response whose datas value is an array of objects.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBean {

	private String verifycode; // 验证码

	public RegisterBean() {
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	/**
	 * A missing verifycode key gives an empty string rather than null.
	 */
	public RegisterBean(JSONObject json) {
		this.verifycode = json.optString("verifycode");
	}

	/**
	 * Reads only the first element of datas. It returns null when a JSONException is caught, so
	 * the result can be null, empty or a code.
	 */
	public String constructLoginBean(String result) {
		String verifyCode = null;
		try {
			JSONArray jsonArray = JsonUtils.fromJson(result).optJSONArray(
					"datas");
			RegisterBean beans = new RegisterBean(jsonArray.optJSONObject(0));

			verifyCode = beans.getVerifycode();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return verifyCode;
	}

}
