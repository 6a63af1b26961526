/*
 * Turns server JSON replies about trainer time slots into lists of beans. Each non-static inner
 * class holds one row kind and has an instance method that parses a whole reply string: it reads
 * the "datas" object, walks one array in it and builds a bean per element through that class's
 * JSONObject constructor. Because the inner classes are not static, every instance must be created
 * through an enclosing TimeBean. This includes the empty one used only to call a construct method.
 * Parse errors are printed, and the list built so far is returned.
 */
package com.dradalin.dayichang_coach.bean;

import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间段实体类
 *
 */
public class TimeBean {

	/**
	 * One hour cell read from a "tts" array. An id of -1 with "空" text marks a filler cell that
	 * constructTrainerTimeTTSBean adds, not a server row.
	 */
	public class TrainerTimeTTSBean {


		private int id;
		private String userId;
		private String dateName;
		private int weekName;
		private int weekOfYearName;
		private int hourId;
		private int isFixInAdvance;
		private String hours;

		public TrainerTimeTTSBean(){}

		public TrainerTimeTTSBean(int id, String userId, String dateName, int weekName,
				int weekOfYearName, int hourId, int isFixInAdvance, String hours) {
			super();
			this.id = id;
			this.userId = userId;
			this.dateName = dateName;
			this.weekName = weekName;
			this.weekOfYearName = weekOfYearName;
			this.hourId = hourId;
			this.isFixInAdvance = isFixInAdvance;
			this.hours = hours;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getDateName() {
			return dateName;
		}

		public void setDateName(String dateName) {
			this.dateName = dateName;
		}

		public int getWeekName() {
			return weekName;
		}

		public void setWeekName(int weekName) {
			this.weekName = weekName;
		}

		public int getWeekOfYearName() {
			return weekOfYearName;
		}

		public void setWeekOfYearName(int weekOfYearName) {
			this.weekOfYearName = weekOfYearName;
		}

		public int getHourId() {
			return hourId;
		}

		public void setHourId(int hourId) {
			this.hourId = hourId;
		}

		public int getIsFixInAdvance() {
			return isFixInAdvance;
		}

		public void setIsFixInAdvance(int isFixInAdvance) {
			this.isFixInAdvance = isFixInAdvance;
		}

		public String getHours() {
			return hours;
		}

		public void setHours(String hours) {
			this.hours = hours;
		}
		
		
		/**
		 * Missing keys do not throw: optInt gives 0 and optString gives "", so an absent field
		 * reads as 0 or empty. Only dateName is passed through Utils.createTime before it is
		 * stored.
		 */
		public TrainerTimeTTSBean(JSONObject json) throws JSONException{
			this.id=json.optInt("id");
			this.userId=json.optString("userId");
			this.dateName=Utils.createTime(json.optString("dateName"));
			this.weekName=json.optInt("weekName");
			this.weekOfYearName=json.optInt("weekOfYearName");
			this.hourId=json.optInt("hourId");
			this.isFixInAdvance=json.optInt("isFixInAdvance");
			this.hours=json.optString("hours");
		}
		/**
		 * Count from the last non-null tts array seen. As a field it carries across loop passes
		 * and across calls on the same instance, starting at 0 on a new one.
		 */
		private int size; 
		private List<TrainerTimeTTSBean> timeTts;
		/**
		 * Flattens every group's tts array into one list in reply order. A group with no tts key
		 * gets as many filler cells as the last group that had one, keeping rows the same length.
		 * For tts lengths 3, missing, 2 the result has 3 + 3 + 2 = 8 entries. A present but empty
		 * tts sets size to 0, so later missing groups add nothing.
		 */
		public List<TrainerTimeTTSBean> constructTrainerTimeTTSBean(String result){
			try {
				// Created before parsing, so a failed parse still returns a non-null list, empty
				// or partial.
				timeTts=new ArrayList<TimeBean.TrainerTimeTTSBean>();
				JSONObject json=JsonUtils.fromJson(result);
				JSONObject data=json.getJSONObject("datas");
				JSONArray trainerTimes=data.getJSONArray("trainerTimes");
				for (int i = 0; i < trainerTimes.length(); i++) {
					JSONArray tts=trainerTimes.optJSONObject(i).optJSONArray("tts");
					if(tts!=null){
						size=tts.length();
					      if(size>0){
					    	  
					    	  for (int j = 0; j < size; j++) {
						    		  timeTts.add(new TrainerTimeTTSBean(tts.optJSONObject(j)));
						    	  }
					      }
					}else {
						// 无时间段时按上一组的数量填充占位项
						for (int j = 0; j < size; j++) {
							timeTts.add(new TrainerTimeTTSBean(-1,"空","空",-1,-1,-1,-1,"0"));
						}
						
					}
					
				}
				
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return timeTts;
		}
	}
	
	
	/**
	 * One time group holding the times, weeks and timesSetting strings. The JSON constructor never
	 * fills tts, so it stays null unless set.
	 */
	public class TrainerTimeBean {
		public String times;
		public String weeks;
		public String timesSetting;
		public String tts;
		public List<TrainerTimeBean> timeBeans;
		
		public TrainerTimeBean(){}
		
		public String getTimes() {
			return times;
		}
		public void setTimes(String times) {
			this.times = times;
		}
		public String getWeeks() {
			return weeks;
		}
		public void setWeeks(String weeks) {
			this.weeks = weeks;
		}
		public String getTimesSetting() {
			return timesSetting;
		}
		public void setTimesSetting(String timesSetting) {
			this.timesSetting = timesSetting;
		}

		public String getTts() {
			return tts;
		}
		public void setTts(String tts) {
			this.tts = tts;
		}
		public TrainerTimeBean(JSONObject json) throws JSONException{
			this.times=json.optString("times");
			this.weeks=json.optString("weeks");
			this.timesSetting=json.optString("timesSetting");
		}
		
		/**
		 * Builds one bean per element of datas.trainerTimes, the same array
		 * constructTrainerTimeTTSBean reads, but keeps only the group-level strings and ignores
		 * nested tts arrays.
		 */
		public List<TrainerTimeBean> constructTrainerTimeBean(String result){
			try {
				timeBeans=new ArrayList<TimeBean.TrainerTimeBean>();
				JSONObject json=JsonUtils.fromJson(result);
				JSONObject data=json.getJSONObject("datas");
				JSONArray trainerTimes=data.getJSONArray("trainerTimes");
				for (int i = 0; i < trainerTimes.length(); i++) {
					timeBeans.add(new TrainerTimeBean(trainerTimes.optJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return timeBeans;
		}
		
	}
	
	
	/**
	 * Holder for a chosen slot with every field as a String; nothing here parses JSON, so callers
	 * fill it by constructor or setters.
	 */
	public class SelectTimeBean {
		private String id;
		private String hourId;
		private String dateName;
		private String isFixInAdvance;
		public SelectTimeBean(){}
		
		public SelectTimeBean(String id, String hourId, String dateName,
				String isFixInAdvance) {
			super();
			this.id = id;
			this.hourId = hourId;
			this.dateName = dateName;
			this.isFixInAdvance = isFixInAdvance;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getHourId() {
			return hourId;
		}
		public void setHourId(String hourId) {
			this.hourId = hourId;
		}
		public String getDateName() {
			return dateName;
		}
		public void setDateName(String dateName) {
			this.dateName = dateName;
		}
		public String getIsFixInAdvance() {
			return isFixInAdvance;
		}
		public void setIsFixInAdvance(String isFixInAdvance) {
			this.isFixInAdvance = isFixInAdvance;
		}
		
		
	}

	public class HoursTimeBean {
		private int id;
		private String hourName;
		private int isShow;
		private List<HoursTimeBean> hoursTimeBeans;
		public HoursTimeBean(){}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getHourName() {
			return hourName;
		}
		public void setHourName(String hourName) {
			this.hourName = hourName;
		}
		public int getIsShow() {
			return isShow;
		}
		public void setIsShow(int isShow) {
			this.isShow = isShow;
		}
		public HoursTimeBean(JSONObject json) throws JSONException{
			this.id=json.optInt("id");
			this.hourName=json.optString("hourName");
			this.isShow=json.optInt("isShow");
		}
		/**
		 * Reads datas.hours rather than trainerTimes, building one bean per element; absent keys
		 * give id 0, an empty hourName and isShow 0.
		 */
		public List<HoursTimeBean> constructHoursTimeBean(String result){
			try {
				hoursTimeBeans=new ArrayList<HoursTimeBean>();
				JSONObject json=JsonUtils.fromJson(result);
				JSONObject data=json.getJSONObject("datas");
				JSONArray trainerTimes=data.getJSONArray("hours");
				for (int i = 0; i < trainerTimes.length(); i++) {
					hoursTimeBeans.add(new HoursTimeBean(trainerTimes.optJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return hoursTimeBeans;
		}
		
		
	}
}
