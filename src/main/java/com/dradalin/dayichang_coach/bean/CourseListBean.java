/*
 * Parses course records from a JSON response. CourseInfo is an inner, non-static class, so each
 * instance needs an enclosing CourseListBean, as in new CourseListBean().new CourseInfo().
 * constructCourseInfoList reads datas.courseInfo and builds one CourseInfo per element through the
 * JSONObject constructor. That constructor also flattens the course's attachments into a single
 * comma-joined string.
 */
package com.dradalin.dayichang_coach.bean;

import android.util.Log;

import com.dradalin.dayichang_coach.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表的bean
 * 
 * @ClassName CourseListBean
 */
public class CourseListBean {
	/**
	 * Each CourseInfo describes one course and also serves as the factory for a list of them; the
	 * list returned is its own courseInfos field, replaced on each call.
	 */
	public class CourseInfo {

		private int id;// id
		private String name; // 名称
		private String price;// 价格
		private String startTime;// 开课时间
		private String endTime; // 结课时间
		private int level;// 级别

		private String giveLessonsAddress;// 授课地址
		private String giveLessonsPeriod;// 授课时段

		private int status;// 状态

		private String remark; // 备注
		private int userId; // 教练用户ID
		/**
		 * Filled by the JSONObject constructor; stays null when the record has no attachments
		 * array.
		 */
		private String attachmentPath; // 相关图片路径，以逗号分隔
		private List<CourseInfo> courseInfos;

		public CourseInfo() {
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getGiveLessonsAddress() {
			return giveLessonsAddress;
		}

		public void setGiveLessonsAddress(String giveLessonsAddress) {
			this.giveLessonsAddress = giveLessonsAddress;
		}

		public String getGiveLessonsPeriod() {
			return giveLessonsPeriod;
		}

		public void setGiveLessonsPeriod(String giveLessonsPeriod) {
			this.giveLessonsPeriod = giveLessonsPeriod;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public String getAttachmentPath() {
			return attachmentPath;
		}

		public void setAttachmentPath(String attachmentPath) {
			this.attachmentPath = attachmentPath;
		}

		/**
		 * Uses opt getters, so missing numbers become 0 and missing strings become empty.
		 */
		public CourseInfo(JSONObject json) throws JSONException {

			this.id = json.optInt("id");
			this.name = json.optString("name");
			this.price = json.optString("price");
			this.startTime = json.optString("startTime");
			this.endTime = json.optString("endTime");
			this.level = json.optInt("level");

			this.giveLessonsAddress = json.optString("giveLessonsAddress");
			this.giveLessonsPeriod = json.optString("giveLessonsPeriod");

			this.status = json.optInt("status");
			this.remark = json.optString("remark");
			this.userId = json.optInt("userId");

			// Each path is followed by a comma, so the string ends with one: paths "a.jpg" and
			// "b.jpg" give "a.jpg,b.jpg,". An empty array leaves attachmentPath null, because the
			// assignment sits inside the loop.
			JSONArray jsonArray = json.optJSONArray("attachments");
			if (jsonArray != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < jsonArray.length(); i++) {
					String path = jsonArray.optJSONObject(i).optString(
							"attachmentPath");
					// Logs every path, and the joined result after the loop, at error level.
					Log.e("path==", "" + path);
					sb.append(path + ",");
					attachmentPath = sb.toString();
				}
				Log.e("attachmentPath==", "" + attachmentPath);
			}

		}

		public List<CourseInfo> constructCourseInfoList(String result) {
			try {
				courseInfos = new ArrayList<CourseInfo>();
				// A missing datas or courseInfo key makes the opt call return null, so the loop
				// header throws NullPointerException, which this catch does not handle. A
				// JSONException from one element stops the loop and keeps the entries added before
				// it.
				JSONArray jsons = JsonUtils.fromJson(result)
						.optJSONObject("datas").optJSONArray("courseInfo");
				for (int i = 0; i < jsons.length(); i++) {
					courseInfos.add(new CourseInfo(jsons.optJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return courseInfos;
		}

	}

}
