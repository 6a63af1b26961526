/*
 * Models one area and builds a grouped area list. constructCityInfoBean runs over the group keys
 * from CityCdtHelper. For the 热门城市 key it inserts the entries read from city1.txt, and for any
 * other key it inserts a name-only header bean. After either, it appends each area from the
 * response whose firstName equals that key and whose id is eight characters long. The result is
 * one flat list in key order, with headers and areas mixed.
 */
package com.dradalin.dayichang_coach.bean;

import android.content.Context;

import com.dradalin.dayichang_coach.utils.CityCdtHelper;
import com.dradalin.dayichang_coach.utils.CityJsonDataHelper;
import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域的bean
 * 
 * @ClassName CityInfoBean
 */
public class CityInfoBean {

	private String id;// id
	private String pId; // 父级id
	private String firstName;// 地区名称首字母
	private String name;// 地区名称

	private int displayIndex; // 排序索引

	private List<CityInfoBean> cityInfoList;
	private List<CityInfoBean> cityLists;

	/**
	 * Builds a header row: only name is set, and the other fields stay null or 0.
	 */
	public CityInfoBean(String name) {
		super();
		this.name = name;
	}

	public CityInfoBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public int getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(int displayIndex) {
		this.displayIndex = displayIndex;
	}

	public CityInfoBean(JSONObject json) throws JSONException {
		this.id = json.optString("id");
		this.pId = json.optString("pId");
		this.name = json.optString("name");
		this.firstName = json.optString("firstName");
		this.displayIndex = json.optInt("displayIndex");

	}

	public List<CityInfoBean> constructCityInfoBean(String result,
			Context mContext) {
		try {

			// Replaced on each call and returned directly.
			cityLists = new ArrayList<CityInfoBean>();
			JSONArray jsons = JsonUtils.fromJson(result).getJSONObject("datas")
					.getJSONArray("areas");

			List<String> citylists = CityCdtHelper.getCityLists();
			cityInfoList = CityJsonDataHelper.getCityInfoList(mContext,
					"city1.txt");
			for (int j = 0; j < citylists.size(); j++) {

				if (citylists.get(j).equals("热门城市")) {
					for (int n = 0; n < cityInfoList.size(); n++) {
						cityLists.add(cityInfoList.get(n));
					}
				} else {
					cityLists.add(new CityInfoBean(citylists.get(j)));
				}
				// The whole areas array is scanned once per key, so the work grows as keys times
				// areas. Example: key "B" adds header "B", then every area with firstName "B" and
				// an 8-character id, in response order.
				for (int i = 0; i < jsons.length(); i++) {
					String id = jsons.optJSONObject(i).optString("id");
					String firstname = jsons.optJSONObject(i).optString(
							"firstName");

					if (id.length() == 8 && citylists.get(j).equals(firstname)) {
						cityLists.add(new CityInfoBean(jsons.optJSONObject(i)));
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityLists;
	}

}
