package com.dradalin.dayichang_coach.config;

/**
 * 请求URL
 */
public class Urls {
	/**
	 * 基础URL
	 */
	public static final String BASIC_URL = "http://203.0.113.10";

	/**
	 * 教练获取验证码接口地址
	 */
	public static final String GETVERIFYCODE_URL = BASIC_URL
			+ "/trainer/trainerHome/getVerifycode.json";

	/**
	 * 该接口是用来注册教练账号的
	 */
	public static final String TRAINERREG_URL = BASIC_URL
			+ "/trainer/trainerHome/trainerReg.json";

	/**
	 * 该接口是用来教练登录的
	 */
	public static final String TRAINERLOGIN_URL = BASIC_URL
			+ "/trainer/trainerHome/trainerLogin.json";

	/**
	 * 教练校验验证码接口地址
	 */
	public static final String VALIDATEVERIFYCODE_URL = BASIC_URL
			+ "/trainer/trainerHome/validateVerifycode.json";

	/**
	 * 该接口是用來教練重设密码的
	 */
	public static final String RESTTRAINERPWD_URL = BASIC_URL
			+ "/trainer/trainerHome/restTrainerPwd.json";

	/**
	 * 教练从登录状态退出调用此接口
	 */
	public static final String TRAINERSIGNOUT_URL = BASIC_URL
			+ "/trainer/trainerHome/trainerSignOut.json";

	/**
	 * 教练首页信息接口地址
	 */
	public static final String QUERYTRAINERINFO_URL = BASIC_URL
			+ "/trainer/trainerHome/queryTrainerInfo.json";

	/**
	 * 教练修改信息接口
	 */
	public static final String UPDATETRAINERINFO_URL = BASIC_URL
			+ "/trainer/trainerHome/updateTrainerInfo.json";

	/**
	 * 查询运动标签的地址
	 */
	public static final String QUERYSPORTSLABLE_URL = BASIC_URL
			+ "/member/memberOther/querySportsLable.json";

	/**
	 * 查询省份地址接口
	 */
	public static final String QUERYAREA_URL = BASIC_URL
			+ "/member/memberOther/queryArea.json";

	/**
	 * 教练照片列表查询
	 */
	public static final String QUERYPHOTOLIST_URL = BASIC_URL
			+ "/trainer/trainerHome/queryPhotoList.json";

	/**
	 * 教练课程列表查询
	 */
	public static final String QUERYCOURSELIST_URL = BASIC_URL
			+ "/trainer/trainerCourse/queryCourseList.json";

	/**
	 * 教练删除课程接口
	 */
	public static final String CANCELCOURSE_URL = BASIC_URL
			+ "/trainer/trainerCourse/cancelCourse.json";

	/**
	 * 教练添加、修改课程接口
	 */
	public static final String SAVECOURSE_URL = BASIC_URL
			+ "/trainer/trainerCourse/saveCourse.json";

	/**
	 * 该接口是教练收款设置的
	 */
	public static final String SAVEPAYEENUM_URL = BASIC_URL
			+ "/trainer/trainerRevenue/savePayeeNum.json";

	/**
	 * 教练查询支付户头的账户列表
	 */
	public static final String QUERYPAYEENUMLIST_URL = BASIC_URL
			+ "/trainer/trainerRevenue/queryPayeeNumList.json";

	/**
	 * 教练查询工资单列表
	 */
	public static final String QUERYREVENUELIST_URL = BASIC_URL
			+ "/trainer/trainerRevenue/queryRevenueList.json";

	/**
	 * 教练查询可预约的时间段
	 */
	public static final String QUERYTIME_URL = BASIC_URL
			+ "/trainer/trainerOrder/queryTime.json";

	/**
	 * 时间信息更新接口
	 */
	public static final String UPDATETIME_URL = BASIC_URL
			+ "/trainer/trainerOrder/updateTime.json";

	/**
	 * 教练查询订单列表
	 */
	public static final String QUERYORDERLIST_URL = BASIC_URL
			+ "/trainer/trainerOrder/queryOrderList.json";

	/**
	 * 订单取消
	 */
	public static final String CANCELORDER_URL = BASIC_URL
			+ "/trainer/trainerOrder/cancelOrder.json";

	/**
	 * 订单完成
	 */
	public static final String AFFIRMORDER_URL = BASIC_URL
			+ "/trainer/trainerOrder/affirmOrder.json";

	/**
	 * 查询订单详情接口
	 */
	public static final String QUERYORDERINFO_URL = BASIC_URL
			+ "/trainer/trainerOrder/queryOrderInfo.json";

	/**
	 * 删除照片
	 */
	public static final String DELPHOTO_URL = BASIC_URL
			+ "/trainer/trainerOther/delPhoto.json";
		
	/**
	 * 保存照片
	 */
	public static final String SAVEPHOTO_URL = BASIC_URL
			+ "/trainer/trainerOther/savePhoto.json";
	
	/**
	 * 查询广告页
	 */
	public static final String QUERYADVERTISING_URL = BASIC_URL
			+ "/trainer/trainerOther/queryAdvertising.json";
}
