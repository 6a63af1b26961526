/*
 * Holds app-wide values in nested static classes: request codes for activity and photo results,
 * and server status codes. The rest are mutable static slots that act as process-wide shared state
 * for login details, location and the HTTP cookie store. The final fields are compile-time
 * constants. The non-final ones start as null, "0", 0 or true and keep whatever a caller last
 * assigned, with no synchronisation.
 */
package com.dradalin.dayichang_coach.config;

import org.apache.http.client.CookieStore;

/**
 * 常量类
 */
public class Constants {

	public static final String DB_NAME="dayichang_coach.db";
	public static boolean isrun=true;
	
	/**
	 * Integer request codes. STATE1 and MYCURRICULUM_REQ share the value 2, so a check against one
	 * also matches the other.
	 */
	public static class onActivityResult{
		public static final int STATE1=0x2;
		public static final int START_CITY_REQ=0X01;
		public static final int MYCURRICULUM_REQ=0X02;
		/**
		 * 商品详情界面
		 */
		public static final int GOODSPORTS_REQ=0X09;
		/**
		 * 场馆详情界面
		 */
		public static final int INSTADIUMS_REQ=0X0A;
		/**
		 * 刷新主界面
		 */
		public static final int REFRESHHOME_REQ=0X0B;
		/**
		 * 完成订单刷新
		 */
		public static final int FINISH_REQ=0X0C;
		/**
		 * 主界面订单刷新
		 */
		public static final int REFRESHHOMEORDER_REQ=0X0D;
	}
	
	/**
	 * 项目工作目录
	 */
	public static final String WORKSPACE_FOLDER = "/Dayichang_coach/";
	public static int count=0;
	
	/**
	 * Status codes are six-digit strings rather than ints, so leading zeros are kept and
	 * comparisons need equals. STATUS_FLAG4 and STATUS_FLAG6 begin with 2, while the rest begin
	 * with 0 or 9.
	 */
	public static class returnStatus {

		public static final String STATUS_FLAG_000000 = "000000";
		public static final String STATUS_FLAG_999999 = "999999"; // 未知异常

		public static final String STATUS_MESSAGE_999999 = "未知异常,您未登录或您无权访问该页面!";

		// 请求成功
		public static final String STATUS_FLAG1 = "000001";
		// 请求失败
		public static final String STATUS_FLAG2 = "000002";
		// 不带token参数
		public static final String STATUS_FLAG3 = "000003";
		// 帐号未登录或失效
		public static final String STATUS_FLAG4 = "200004";
		// 身份证号异常
		public static final String STATUS_FLAG5 = "000005";

		public static final String STATUS_FLAG6 = "200006";
		public static final String STATUS_FLAG7 = "000007";
		public static final String STATUS_FLAG8 = "000008";
		public static final String STATUS_FLAG9 = "000009";
		public static final String STATUS_FLAG10 = "000010";
		public static final String STATUS_FLAG11 = "000011";
		public static final String STATUS_FLAG12 = "000012";

	}

	/**
	 * 拍照或选择照片 回调返回 码
	 */
	public static class returnPhotoUrl {
		public static final int REQUESTCODE_UPLOADAVATAR_CAMERA = 2;// 拍照相应码
		public static final int REQUESTCODE_UPLOADAVATAR_LOCATION = 3;// 相册相应码
		public static final int REQUESTCODE_UPLOADAVATAR_CROP = 4;// 裁剪返回码
		public static final int REQUESTCODE_UPLOADPHOTO_LCE = 5;
		/**
		 * 证件照片 拍照相应码
		 */
		public static final int REQUESTCODE_UPLOADAVATAR_LCECAMERA = 6;// 拍照相应码
		/**
		 * 证件照片 相册相应码
		 */
		public static final int REQUESTCODE_UPLOADAVATAR_LCELOCATION = 7;// 相册相应码
		/**
		 * 证件照片 裁剪返回码
		 */
		public static final int REQUESTCODE_UPLOADAVATAR_LCECROP = 8;// 裁剪返回码
		/**
		 * Both paths start null and stay null until a caller assigns them, so readers must check
		 * before use.
		 */
		public static String PhotoPath = null;// 头像存储地址
		public static String savePhotoPath = null;// 裁剪存储地址
		public static String photoAttachmentPath;
	}

	/**
	 * 登录用户
	 */
	public static class Login {
		public static String USERNAME;
		public static String PASSWORD;
		public static int CAROUSELDATE;

	}

	/**
	 * 百度定位
	 */
	public static class baiduLocation {
		/**
		 * Coordinates are kept as strings that default to "0" until a value is stored; CITY and
		 * ADDRSTR start null.
		 */
		public static String LONTITUDE="0";
		public static String LATITUDE="0";
		public static String CITY;// 城市
		public static String ADDRSTR;

	}

	
	/**
	 * 定义httpClient使用的cookie保存在静态
	 */
	public static class httpCookie{
		/**
		 * One static store, null until assigned, so every user of this class shares the same
		 * cookies.
		 */
		public static CookieStore cookieStore=null;
	}
}
