/*
 * Parses coach payee accounts and income records from JSON responses. QueryPayeeNumList maps
 * datas.revenueAccounts to account beans. RevenuesInfoBean maps datas.revenuesInfo to order
 * records, sorts them with SortClass.RevenuesSortClass and reverses the order. It then splits the
 * records by the string Utils.createTime returns for each parsed finishDate:
 * constructRevenuesInfoBean1 keeps the records matching the first record, and
 * constructRevenuesInfoBean2 keeps the rest. Both nested classes are inner classes and need an
 * enclosing RevenueListBean instance.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入列表的bean
 * 
 * @ClassName RevenueListBean
 */
public class RevenueListBean {

	public class QueryPayeeNumList {

		private int id; // 教练账户id
		private int userId; // 教练用户ID
		private String name;// 收款账户名
		private int receiveMoneyType; // 收款类型
		private String receiveAccount; // 收款账户
		private int status; // 状态

		/**
		 * Replaced on each constructQueryPayeeNumList call and returned directly.
		 */
		private List<QueryPayeeNumList> qpnLists;

		public QueryPayeeNumList() {
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getReceiveMoneyType() {
			return receiveMoneyType;
		}

		public void setReceiveMoneyType(int receiveMoneyType) {
			this.receiveMoneyType = receiveMoneyType;
		}

		public String getReceiveAccount() {
			return receiveAccount;
		}

		public void setReceiveAccount(String receiveAccount) {
			this.receiveAccount = receiveAccount;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * Uses opt getters, so missing numbers become 0 and missing strings become empty; no
		 * checked exception is thrown.
		 */
		public QueryPayeeNumList(JSONObject json) {

			this.id = json.optInt("id");
			this.userId = json.optInt("userId");
			this.name = json.optString("name");
			this.receiveMoneyType = json.optInt("receiveMoneyType");
			this.receiveAccount = json.optString("receiveAccount");
			this.status = json.optInt("status");
		}

		public List<QueryPayeeNumList> constructQueryPayeeNumList(String result) {
			try {
				qpnLists = new ArrayList<QueryPayeeNumList>();
				// A missing datas or revenueAccounts key makes the opt call return null, so the
				// loop header throws NullPointerException, which is not caught here.
				JSONArray jsons = JsonUtils.fromJson(result)
						.optJSONObject("datas").optJSONArray("revenueAccounts");
				for (int i = 0; i < jsons.length(); i++) {
					qpnLists.add(new QueryPayeeNumList(jsons.optJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return qpnLists;
		}
	}

	public class RevenuesInfoBean {
		private int actuallyPayMoney;// 实付金额

		private int orderStatus; // 订单状态

		private String finishDate; // 订单完成时间

		private String nickName; // 用户昵称

		/**
		 * Working lists: the pair ending in 1 belongs to constructRevenuesInfoBean1 and the pair
		 * ending in 2 to constructRevenuesInfoBean2. Each pair is reset at the start of its
		 * method.
		 */
		private List<RevenuesInfoBean> revenuesInfoBeans1;
		private List<RevenuesInfoBean> addRevenuesInfoBeans1;
		private List<RevenuesInfoBean> revenuesInfoBeans2;
		private List<RevenuesInfoBean> addRevenuesInfoBeans2;

		/**
		 * Running sum of actuallyPayMoney over the records a construct method keeps. It is copied
		 * into each output bean, so every row carries the total up to and including itself.
		 */
		private int totalmoney;

		public RevenuesInfoBean() {
		}

		public int getActuallyPayMoney() {
			return actuallyPayMoney;
		}

		public void setActuallyPayMoney(int actuallyPayMoney) {
			this.actuallyPayMoney = actuallyPayMoney;
		}

		public int getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getFinishDate() {
			return finishDate;
		}

		public void setFinishDate(String finishDate) {
			this.finishDate = finishDate;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getTotalmoney() {
			return totalmoney;
		}

		public void setTotalmoney(int totalmoney) {
			this.totalmoney = totalmoney;
		}

		public RevenuesInfoBean(JSONObject json) throws JSONException {

			this.actuallyPayMoney = json.optInt("actuallyPayMoney");

			this.orderStatus = json.optInt("orderStatus");

			this.finishDate = json.optString("finishDate");

			// getJSONObject throws JSONException when user is missing. The construct methods catch
			// it and stop adding records at that point.
			JSONObject userObj = json.getJSONObject("user");
			this.nickName = userObj.optString("nickname");

		}

		public List<RevenuesInfoBean> constructRevenuesInfoBean1(String result) {
			try {
				revenuesInfoBeans1 = new ArrayList<RevenuesInfoBean>();
				addRevenuesInfoBeans1 = new ArrayList<RevenuesInfoBean>();
				totalmoney = 0;
				JSONArray jsons = JsonUtils.fromJson(result)
						.optJSONObject("datas").optJSONArray("revenuesInfo");
				for (int i = 0; i < jsons.length(); i++) {
					revenuesInfoBeans1.add(new RevenuesInfoBean(jsons
							.optJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 对订单按照时间进行排序
			SortClass.RevenuesSortClass rsort = new SortClass().new RevenuesSortClass();
			// The comparator compares finishDate as strings, so sorting and then reversing puts
			// the largest string first. The entry at index 0 then sets the reference date.
			Collections.sort(revenuesInfoBeans1, rsort);
			Collections.reverse(revenuesInfoBeans1);
			// Long.parseLong needs every finishDate to be a decimal number; an empty string from a
			// missing key throws NumberFormatException.
			if (revenuesInfoBeans1 != null && revenuesInfoBeans1.size() > 0) {
				// 接收的日期
				String finishDate1 = Utils.createTime(Long
						.parseLong(revenuesInfoBeans1.get(0).getFinishDate()));
				for (int j = 0; j < revenuesInfoBeans1.size(); j++) {
					// 其他的日期
					String finishDate2 = Utils.createTime(Long
							.parseLong(revenuesInfoBeans1.get(j)
									.getFinishDate()));

					// Index 0 always matches itself, so a non-empty input gives at least one row.
					// Example: sorted amounts 30, 20, 50, where the first two share index 0's date
					// string, give rows with totals 30 and then 50; the third record is skipped.
					if (finishDate1.equals(finishDate2)) {
						// Builds a fresh bean rather than reusing the parsed one, so totalmoney is
						// set per row without touching revenuesInfoBeans1.
						RevenuesInfoBean infoBeans = new RevenuesInfoBean();
						int actuallypaymoney = revenuesInfoBeans1.get(j)
								.getActuallyPayMoney();
						totalmoney += actuallypaymoney;
						infoBeans.setTotalmoney(totalmoney);
						infoBeans.setActuallyPayMoney(actuallypaymoney);
						infoBeans.setOrderStatus(revenuesInfoBeans1.get(j)
								.getOrderStatus());
						infoBeans.setFinishDate(revenuesInfoBeans1.get(j)
								.getFinishDate());
						infoBeans.setNickName(revenuesInfoBeans1.get(j)
								.getNickName());
						addRevenuesInfoBeans1.add(infoBeans);

					}
				}

			}
			return addRevenuesInfoBeans1;
		}

		public List<RevenuesInfoBean> constructRevenuesInfoBean2(String result) {
			try {
				revenuesInfoBeans2 = new ArrayList<RevenuesInfoBean>();
				addRevenuesInfoBeans2 = new ArrayList<RevenuesInfoBean>();
				totalmoney = 0;
				JSONArray jsons = JsonUtils.fromJson(result)
						.optJSONObject("datas").optJSONArray("revenuesInfo");
				for (int i = 0; i < jsons.length(); i++) {
					revenuesInfoBeans2.add(new RevenuesInfoBean(jsons
							.optJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 对订单按照时间进行排序
			SortClass.RevenuesSortClass rsort = new SortClass().new RevenuesSortClass();
			Collections.sort(revenuesInfoBeans2, rsort);
			Collections.reverse(revenuesInfoBeans2);
			if (revenuesInfoBeans2 != null && revenuesInfoBeans2.size() > 0) {
				// 接收的日期
				String finishDate = Utils.createTime(Long
						.parseLong(revenuesInfoBeans2.get(0).getFinishDate()));
				for (int j = 0; j < revenuesInfoBeans2.size(); j++) {
					// 其他的日期
					String finishDate2 = Utils.createTime(Long
							.parseLong(revenuesInfoBeans2.get(j)
									.getFinishDate()));

					// This is the inverse of the test in constructRevenuesInfoBean1: records on
					// the reference date are dropped and every other record is kept. For the same
					// input, the two outputs together hold each parsed record once. Example:
					// sorted 30, 20, 50 as above gives one row, with total 50.
					if (!finishDate.equals(finishDate2)) {
						RevenuesInfoBean infoBeans = new RevenuesInfoBean();

						int actuallypaymoney = revenuesInfoBeans2.get(j)
								.getActuallyPayMoney();
						// Each construct method starts its running total from 0.
						totalmoney += actuallypaymoney;
						infoBeans.setTotalmoney(totalmoney);

						infoBeans.setActuallyPayMoney(actuallypaymoney);
						infoBeans.setOrderStatus(revenuesInfoBeans2.get(j)
								.getOrderStatus());
						infoBeans.setFinishDate(revenuesInfoBeans2.get(j)
								.getFinishDate());
						infoBeans.setNickName(revenuesInfoBeans2.get(j)
								.getNickName());
						addRevenuesInfoBeans2.add(infoBeans);

					}
				}

			}
			return addRevenuesInfoBeans2;
		}
	}

}
