/*
 * Parses the order list reply into beans and splits it by status. construct walks datas.orders and
 * keeps a bean when whether its status is at most 2 matches the unfinished flag. The two public
 * methods therefore return complementary parts of the same reply.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderListBean {
	private int id;
	private String nickname;
	private int orderStatus;
	private String orderName;
	private String totalMoney;
	private String createTime;
	private String finishDate;

	public OrderListBean() {
	}

	public OrderListBean(JSONObject json) {
		this.id = json.optInt("id");
		this.nickname = json.optString("nickname");
		this.orderStatus = json.optInt("orderStatus");
		this.orderName = json.optString("orderName");
		this.totalMoney = json.optString("totalMoney");
		this.createTime = json.optString("createTime");
		this.finishDate = json.optString("finishDate");
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getFinishDate() {
		return finishDate;
	}

	/** 未完成的订单(状态 2 及以下) */
	public List<OrderListBean> constructOrderListBean1(String result) {
		// Same parse as constructOrderListBean2, keeping the other part.
		return construct(result, true);
	}

	/** 已完成的订单(确认, 取消, 完成) */
	public List<OrderListBean> constructOrderListBean2(String result) {
		return construct(result, false);
	}

	private List<OrderListBean> construct(String result, boolean unfinished) {
		List<OrderListBean> lists = new ArrayList<OrderListBean>();
		try {
			JSONArray jsons = JsonUtils.fromJson(result).optJSONObject("datas").optJSONArray("orders");
			for (int i = 0; i < jsons.length(); i++) {
				OrderListBean bean = new OrderListBean(jsons.optJSONObject(i));
				// Example: statuses 1, 2, 3 and 5 give 1 and 2 to constructOrderListBean1, and 3
				// and 5 to constructOrderListBean2. A missing orderStatus reads as 0 and counts as
				// unfinished.
				if ((bean.getOrderStatus() <= 2) == unfinished) {
					lists.add(bean);
				}
			}
		} catch (JSONException e) {
			// Only fromJson can throw here, so a parse error gives an empty list.
			e.printStackTrace();
		}
		return lists;
	}
}
