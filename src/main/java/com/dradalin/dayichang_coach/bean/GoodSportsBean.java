/*
 * Holds one sport label with its id, name, image URL, order index and enable flag, and parses a
 * response into a list of them. constructGoodSportsBean reads datas.lable and builds one bean per
 * element through the JSONObject constructor. The list it returns is its own goodSportsLists
 * field, replaced on each call.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 擅长运动
 * 
 * @ClassName GoodSportsBean
 */
public class GoodSportsBean implements Serializable {

	private int id;// id
	private String lableName; // 名称
	private String imgUrl; // 图片路径
	private int displayIndex; // 排序索引

	private String enableFlag; // 是否可用状态

	private List<GoodSportsBean> goodSportsLists;

	public GoodSportsBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLableName() {
		return lableName;
	}

	public void setLableName(String lableName) {
		this.lableName = lableName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(int displayIndex) {
		this.displayIndex = displayIndex;
	}

	public String getEnableFlag() {
		return enableFlag;
	}

	public void setEnableFlag(String enableFlag) {
		this.enableFlag = enableFlag;
	}

	public GoodSportsBean(JSONObject json) throws JSONException {

		this.id = json.optInt("id");
		// Reads the key labelName into the field lableName; the two spellings differ, so searching
		// for one will not find the other.
		this.lableName = json.optString("labelName");
		this.imgUrl = json.optString("imgUrl");
		this.displayIndex = json.optInt("displayIndex");
		this.enableFlag = json.optString("enableFlag");

	}

	public List<GoodSportsBean> constructGoodSportsBean(String result) {
		try {

			goodSportsLists = new ArrayList<GoodSportsBean>();
			// The response key is spelled lable. A missing datas or lable key yields null here,
			// and the loop header then throws NullPointerException, which is not caught.
			JSONArray jsons = JsonUtils.fromJson(result)
					.optJSONObject("datas").optJSONArray("lable");

			for (int i = 0; i < jsons.length(); i++) {
				goodSportsLists.add(new GoodSportsBean(jsons.optJSONObject(i)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodSportsLists;
	}

}
