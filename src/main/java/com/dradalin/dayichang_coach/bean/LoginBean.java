/*
 * Turns a login reply into a trainer bean holding only its id.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录返回的教练
 */
public class LoginBean {
	private int id;

	public LoginBean() {
	}

	public LoginBean(JSONObject json) {
		this.id = json.optInt("id");
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns at most one bean, built from the datas object. The list is empty when datas is
	 * missing or the body cannot be parsed.
	 */
	public List<LoginBean> constructLoginBean(String result) {
		List<LoginBean> lists = new ArrayList<LoginBean>();
		try {
			JSONObject data = JsonUtils.fromJson(result).optJSONObject("datas");
			if (data != null) {
				lists.add(new LoginBean(data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
