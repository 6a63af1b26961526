/*
 * Holds one advertisement attachment and turns a JSON response into a list of them.
 * constructAdvertisingBean walks datas, then advertising, takes the first element's attachments
 * array, and builds one bean per element through the JSONObject constructor.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告
 * 
 * @ClassName AdvertisingBean
 */
public class AdvertisingBean {

	private int id;// 文件id
	private String attachmentName; // 文件名称
	private String attachmentPath; // 图片路径
	private String displayIndex; // 排序索引

	/**
	 * Rebuilt on every constructAdvertisingBean call; the method returns this same list object.
	 */
	private List<AdvertisingBean> advertisingLists;

	public AdvertisingBean() {
	}

	/**
	 * Uses opt getters, so a missing key leaves 0 for id and an empty string for the text fields
	 * instead of throwing.
	 */
	public AdvertisingBean(JSONObject json) throws JSONException {
		this.id = json.optInt("id");
		this.attachmentName = json.optString("attachmentName");
		this.attachmentPath = json.optString("attachmentPath");
		this.displayIndex = json.optString("displayIndex");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAttachmentName() {
		return attachmentName;
	}

	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}

	public String getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(String displayIndex) {
		this.displayIndex = displayIndex;
	}

	public List<AdvertisingBean> constructAdvertisingBean(String result) {
		try {

			advertisingLists = new ArrayList<AdvertisingBean>();
			// Only the first entry of the advertising array is read; any later entries are
			// ignored. getJSONObject and getJSONArray throw JSONException on a missing key, and
			// the catch then returns whatever was added so far, often an empty list.
			JSONArray jsons = JsonUtils.fromJson(result)
					.getJSONObject("datas").getJSONArray("advertising")
					.getJSONObject(0).getJSONArray("attachments");
			for (int i = 0; i < jsons.length(); i++) {
				advertisingLists.add(new AdvertisingBean(jsons.optJSONObject(i)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return advertisingLists;
	}
}
