/*
 * Holds the details of one order, read from the datas object of a server reply.
 * constructOrderInfoBean parses the body and wraps the result in a list of at most one entry. The
 * JSON constructor copies each field from the key of the same name.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderInfoBean {
	private String orderNumber;
	private String orderName;
	private String createTime;
	private String nickname;
	private String phone;
	private String totalMoney;
	private String startTime;
	private String endTime;
	private String giveLessonsAddress;
	private String remark;

	public OrderInfoBean() {
	}

	public OrderInfoBean(JSONObject json) {
		// optString gives an empty string for a missing key, so beans built from JSON return empty
		// text rather than null. The no-argument constructor leaves every field null.
		this.orderNumber = json.optString("orderNumber");
		this.orderName = json.optString("orderName");
		this.createTime = json.optString("createTime");
		this.nickname = json.optString("nickname");
		this.phone = json.optString("phone");
		this.totalMoney = json.optString("totalMoney");
		this.startTime = json.optString("startTime");
		this.endTime = json.optString("endTime");
		this.giveLessonsAddress = json.optString("giveLessonsAddress");
		this.remark = json.optString("remark");
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGiveLessonsAddress() {
		return giveLessonsAddress;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Uses none of the receiver's own fields, so it can be called on a plain new OrderInfoBean().
	 * A parse error is logged and yields an empty list, so check for size 0 before get(0).
	 */
	public List<OrderInfoBean> constructOrderInfoBean(String result) {
		List<OrderInfoBean> lists = new ArrayList<OrderInfoBean>();
		try {
			JSONObject data = JsonUtils.fromJson(result).optJSONObject("datas");
			if (data != null) {
				lists.add(new OrderInfoBean(data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
