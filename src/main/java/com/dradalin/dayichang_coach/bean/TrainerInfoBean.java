/*
 * Holds a trainer's profile read from the datas object of a server reply. constructTrainerInfoBean
 * parses the body and returns at most one bean. The bean is built by the JSON constructor, which
 * reads each field under the key of the same name.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练信息
 */
public class TrainerInfoBean {
	private int id;
	private String urlPrefix;
	private String photoUrl;
	/**
	 * Read with optInt, so a missing key gives 0.
	 */
	private int sex;
	private String name;
	private int age;
	private String birthday;
	private String cityName;
	private String specialty;
	/**
	 * Read as a string, not a number, unlike id.
	 */
	private String specialtyId;
	private String venue;
	private String oftenAppear;
	private String occupation;
	private String height;
	private String weight;
	private String about;
	private String specific_sign;
	private String oddPrice;
	private String ladderPlayerPrice;
	/**
	 * Read with optInt, so a missing key gives 0.
	 */
	private int qualification;
	private String phone;
	private String idCardAttachments;
	private String attachmentPath;
	private String attachmentHttpPath;

	/**
	 * Leaves every string null and every number 0. A bean made this way is only useful for calling
	 * constructTrainerInfoBean.
	 */
	public TrainerInfoBean() {
	}

	public TrainerInfoBean(JSONObject json) {
		// Missing keys give 0 for numbers and an empty string for text, so a trainer without age
		// or sex reads as 0 and one without a name as empty.
		this.id = json.optInt("id");
		this.urlPrefix = json.optString("urlPrefix");
		this.photoUrl = json.optString("photoUrl");
		this.sex = json.optInt("sex");
		this.name = json.optString("name");
		this.age = json.optInt("age");
		this.birthday = json.optString("birthday");
		this.cityName = json.optString("cityName");
		this.specialty = json.optString("specialty");
		this.specialtyId = json.optString("specialtyId");
		this.venue = json.optString("venue");
		this.oftenAppear = json.optString("oftenAppear");
		this.occupation = json.optString("occupation");
		this.height = json.optString("height");
		this.weight = json.optString("weight");
		this.about = json.optString("about");
		this.specific_sign = json.optString("specific_sign");
		this.oddPrice = json.optString("oddPrice");
		this.ladderPlayerPrice = json.optString("ladderPlayerPrice");
		this.qualification = json.optInt("qualification");
		this.phone = json.optString("phone");
		this.idCardAttachments = json.optString("idCardAttachments");
		this.attachmentPath = json.optString("attachmentPath");
		this.attachmentHttpPath = json.optString("attachmentHttpPath");
	}

	public int getId() {
		return id;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getSex() {
		return sex;
	}

	public String getName() {
		return name;
	}

	public int getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCityName() {
		return cityName;
	}

	public String getSpecialty() {
		return specialty;
	}

	public String getSpecialtyId() {
		return specialtyId;
	}

	public String getVenue() {
		return venue;
	}

	public String getOftenAppear() {
		return oftenAppear;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getAbout() {
		return about;
	}

	public String getSpecific_sign() {
		return specific_sign;
	}

	public String getOddPrice() {
		return oddPrice;
	}

	public String getLadderPlayerPrice() {
		return ladderPlayerPrice;
	}

	public int getQualification() {
		return qualification;
	}

	public String getPhone() {
		return phone;
	}

	public String getIdCardAttachments() {
		return idCardAttachments;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	public String getAttachmentHttpPath() {
		return attachmentHttpPath;
	}

	/**
	 * Uses none of the receiver's fields. The list is empty when datas is missing or is not an
	 * object, or when the body fails to parse, so check its size before get(0).
	 */
	public List<TrainerInfoBean> constructTrainerInfoBean(String result) {
		List<TrainerInfoBean> lists = new ArrayList<TrainerInfoBean>();
		try {
			JSONObject data = JsonUtils.fromJson(result).optJSONObject("datas");
			if (data != null) {
				lists.add(new TrainerInfoBean(data));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lists;
	}
}
