/*
 * Reads the uploaded photo returned by the server: its id and attachmentPath, taken from the datas
 * object.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传后的照片
 */
public class PhotoBean {
	private int id;
	private String attachmentPath;

	public PhotoBean() {
	}

	public PhotoBean(JSONObject json) {
		this.id = json.optInt("id");
		this.attachmentPath = json.optString("attachmentPath");
	}

	public int getId() {
		return id;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	/**
	 * Gives zero or one bean; the list is empty when datas is missing or the body fails to parse.
	 */
	public List<PhotoBean> constructPhotoBean(String result) {
		List<PhotoBean> lists = new ArrayList<PhotoBean>();
		try {
			JSONObject data = JsonUtils.fromJson(result).optJSONObject("datas");
			if (data != null) {
				lists.add(new PhotoBean(data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
