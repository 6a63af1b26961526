/*
 * Stand-in for the app's backend (the server behind Urls.BASIC_URL, not to be had here):
 * a small working HTTP server on 127.0.0.1 that answers the paths the app calls from its own
 * state, in the envelope the app reads (success, code, message, datas). Sessions are kept by
 * cookie; a call that needs a login and has none is answered 999999. SMS codes go into an
 * outbox, printed as they are "sent". The app reaches it through the JVM proxy setting
 * (http.proxyHost/http.proxyPort), so no URL in the app changes.
 *
 * Start: java backend.CoachBackend [port]   (default 8080)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachBackend implements HttpHandler {
	public static final String SEED_PHONE = "13800000000";
	public static final String SEED_PASSWORD = "123456";
	public static final String URL_PREFIX = "http://203.0.113.10/files/";
	static final String NO_SESSION = "未知异常,您未登录或您无权访问该页面!";

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<String> outbox = new ArrayList<String>();
	/** Files served under URL_PREFIX, by path. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
	private final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
	private final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	private final Map<Integer, Payee> payees = new LinkedHashMap<Integer, Payee>();
	private final Map<Integer, Slot> slots = new LinkedHashMap<Integer, Slot>();
	private int nextId = 1;

	static class Account {
		int id;
		String phone;
		String password;
		String name;
		int sex;
		String birthday;
		String city;
		String specialty;
		String venue;
		String about;
		String specificSign;
		String oftenAppear;
		String occupation;
		String height;
		String weight;
		String oddPrice;
		String ladderPlayerPrice;
		int qualification;
		String photoUrl;
	}

	static class Photo {
		int id;
		int ownerId;
		int courseId;
		String bizCode;
		String path;
		String ext1;
		boolean attached;
	}

	static class Course {
		int id;
		int userId;
		String name;
		String price;
		String startTime;
		String endTime;
		int level;
		String address;
		String period;
		String remark;
		int status;
	}

	static class Order {
		int id;
		int coachId;
		String orderNumber;
		String nickname;
		String phone;
		String orderName;
		int totalMoney;
		int orderStatus;
		long createTime;
		long finishDate;
		String startTime;
		String endTime;
		String address;
		String remark;
	}

	static class Payee {
		int id;
		int userId;
		String name;
		int receiveMoneyType;
		String receiveAccount;
	}

	static class Slot {
		int id;
		int userId;
		long day;
		int hourId;
		int isFixInAdvance;
	}

	/** The sports labels, ids from 1, in the order of the app's R.array.sport_array. */
	static final String[] LABELS = { "羽毛球", "网球", "足球", "篮球", "骑车", "游泳", "健身", "乒乓球", "桌球",
			"高尔夫", "瑜伽", "武术", "橄榄球", "排球", "体操", "徒步", "滑冰", "保龄球", "攀岩", "跑步", "拳击", "冰壶",
			"马球", "板球", "壁球", "溜冰", "电子竞技", "滑板", "划船", "滑雪", "击剑", "举重", "舞蹈", "骑马", "潜水",
			"射击", "射箭", "赛车", "木球", "曲棍球", "手球", "平板支撑", "摩托车", "铁人三项", "跆拳道", "其他" };

	/** Areas: id, parent id, name, first letter. Cities have 8-character ids. */
	static final String[][] AREAS = { { "11", "0", "北京", "B" }, { "11010000", "11", "北京市", "B" },
			{ "31", "0", "上海", "S" }, { "31010000", "31", "上海市", "S" }, { "44", "0", "广东", "G" },
			{ "44010000", "44", "广州市", "G" }, { "44030000", "44", "深圳市", "S" }, { "33", "0", "浙江", "Z" },
			{ "33010000", "33", "杭州市", "H" }, { "33020000", "33", "宁波市", "N" }, { "51", "0", "四川", "S" },
			{ "51010000", "51", "成都市", "C" }, { "32", "0", "江苏", "J" }, { "32010000", "32", "南京市", "N" },
			{ "32050000", "32", "苏州市", "S" }, { "42010000", "42", "武汉市", "W" }, { "61010000", "61", "西安市", "X" },
			{ "50000000", "50", "重庆市", "C" }, { "12000000", "12", "天津市", "T" }, { "43010000", "43", "长沙市", "C" },
			{ "41010000", "41", "郑州市", "Z" }, { "37020000", "37", "青岛市", "Q" }, { "21020000", "21", "大连市", "D" },
			{ "35020000", "35", "厦门市", "X" }, { "53010000", "53", "昆明市", "K" }, { "23010000", "23", "哈尔滨市", "H" },
			{ "34010000", "34", "合肥市", "H" }, { "35010000", "35", "福州市", "F" }, { "36010000", "36", "南昌市", "N" },
			{ "21010000", "21", "沈阳市", "S" }, { "13010000", "13", "石家庄市", "S" }, { "37010000", "37", "济南市", "J" },
			{ "45010000", "45", "南宁市", "N" }, { "52010000", "52", "贵阳市", "G" }, { "62010000", "62", "兰州市", "L" } };

	static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	static final int FIRST_HOUR = 8;
	static final int LAST_HOUR = 21;

	public CoachBackend(int port) throws IOException {
		seed();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last SMS code sent to a phone for a type (0 register, 1 reset password). */
	public synchronized String lastCode(String phone, String type) {
		return codes.get(type + ":" + phone);
	}

	public synchronized List<String> outbox() {
		return new ArrayList<String>(outbox);
	}

	private void seed() {
		Account coach = newAccount(SEED_PHONE, md5(SEED_PASSWORD));
		coach.name = "张教练";
		coach.sex = 0;
		coach.birthday = String.valueOf(yearsAgo(30));
		coach.city = "11010000";
		coach.specialty = "1,2";
		coach.venue = "朝阳体育馆";
		coach.about = "坚持就是胜利";
		coach.specificSign = "国家二级运动员, 十年执教经验";
		coach.oftenAppear = "朝阳公园";
		coach.occupation = "羽毛球教练";
		coach.height = "180";
		coach.weight = "75";
		coach.oddPrice = "200";
		coach.ladderPlayerPrice = "150";
		coach.qualification = 2;
		coach.photoUrl = seedPhoto(coach, "1", null, 0xFF8C00).path;
		for (int color : new int[] { 0x1E78E6, 0x3CAA3C, 0xF05A96 }) {
			seedPhoto(coach, "2", null, color);
		}
		seedPhoto(coach, "4", "0", 0xB4C8E6);
		seedPhoto(coach, "4", "1", 0xC8E6B4);
		Course course = new Course();
		course.id = nextId++;
		course.userId = coach.id;
		course.name = "羽毛球基础班";
		course.price = "180";
		course.startTime = "18:00";
		course.endTime = "20:00";
		course.level = 1;
		course.address = coach.venue;
		course.period = "每周二、四";
		course.remark = "自带球拍";
		courses.put(course.id, course);
		seedPhoto(coach, "3", null, 0x3CAA3C).courseId = course.id;
		long day = 24L * 3600 * 1000;
		long now = System.currentTimeMillis();
		seedOrder(coach, "李会员", 1, 300, now - day, now + 2 * day);
		seedOrder(coach, "王会员", 2, 200, now - 2 * day, now + day);
		seedOrder(coach, "赵会员", 2, 150, now - 3 * day, now + 3 * day);
		seedOrder(coach, "孙会员", 5, 260, now - 9 * day, now - 2 * day);
		seedOrder(coach, "周会员", 5, 180, now - 12 * day, now - 5 * day);
		seedOrder(coach, "吴会员", 4, 120, now - 6 * day, now - 4 * day);
	}

	private static long yearsAgo(int years) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, -years);
		return calendar.getTimeInMillis();
	}

	private Photo seedPhoto(Account owner, String bizCode, String ext1, int color) {
		Photo photo = newPhoto(owner.id, bizCode, png(color));
		photo.ext1 = ext1;
		photo.attached = true;
		return photo;
	}

	private Photo newPhoto(int ownerId, String bizCode, byte[] bytes) {
		Photo photo = new Photo();
		photo.id = nextId++;
		photo.ownerId = ownerId;
		photo.bizCode = bizCode;
		photo.path = "photo/" + photo.id + ".png";
		photos.put(photo.id, photo);
		files.put(photo.path, bytes);
		return photo;
	}

	private void seedOrder(Account coach, String member, int status, int money, long created, long lesson) {
		Order order = new Order();
		order.id = nextId++;
		order.coachId = coach.id;
		order.orderNumber = String.format("DD%08d", order.id);
		order.nickname = member;
		order.phone = String.format("1370000%04d", order.id);
		order.orderName = "羽毛球私教课";
		order.totalMoney = money;
		order.orderStatus = status;
		order.createTime = created;
		order.finishDate = lesson;
		order.startTime = "09:00";
		order.endTime = "11:00";
		order.address = coach.venue;
		order.remark = "请带好球拍";
		orders.put(order.id, order);
	}

	private Account newAccount(String phone, String passwordMd5) {
		Account account = new Account();
		account.id = nextId++;
		account.phone = phone;
		account.password = passwordMd5;
		accounts.put(phone, account);
		return account;
	}

	static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				byte[] file;
				synchronized (this) {
					file = files.get(path.substring("/files/".length()));
				}
				if (file == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "image/png", file);
				}
				return;
			}
			Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String sessionId = cookie(exchange, "JSESSIONID");
			JSONObject answer;
			synchronized (this) {
				if (sessionId == null || !sessions.containsKey(sessionId)) {
					sessionId = UUID.randomUUID().toString().replace("-", "");
					sessions.put(sessionId, null);
					exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
				}
				String name = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
				answer = answer(name, params, sessionId, body, exchange.getRequestHeaders().getFirst("Content-Type"));
			}
			if (answer == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String name, Map<String, String> p, String sessionId, byte[] body,
			String contentType) throws JSONException {
		Account me = sessions.get(sessionId);
		switch (name) {
		case "getVerifycode":
			return getVerifycode(p.get("phone"), p.get("type"));
		case "validateVerifycode": {
			if (!checkCode(p.get("phone"), "0", p.get("verifycode"))) {
				return fail("验证码错误");
			}
			if (accounts.containsKey(p.get("phone"))) {
				return fail("该手机号已注册");
			}
			Account account = newAccount(p.get("phone"), p.get("password"));
			sessions.put(sessionId, account);
			return ok(new JSONObject().put("id", account.id));
		}
		case "trainerLogin": {
			Account account = accounts.get(p.get("userName"));
			if (account == null || !account.password.equals(p.get("password"))) {
				return fail("用户名或密码错误");
			}
			sessions.put(sessionId, account);
			return ok(new JSONObject().put("id", account.id));
		}
		case "restTrainerPwd": {
			Account account = accounts.get(p.get("userName"));
			if (account == null) {
				return fail("该手机号未注册");
			}
			if (!checkCode(p.get("userName"), "1", p.get("verifycode"))) {
				return fail("验证码错误");
			}
			account.password = p.get("newpwd");
			return ok(new JSONObject());
		}
		case "trainerReg": {
			Account account = accountById(p.get("id"));
			if (account == null) {
				return fail("该账号不存在");
			}
			if (!attach(account, p.get("attachment"), 0)) {
				return fail("照片不存在");
			}
			account.photoUrl = p.get("photoUrl");
			saveProfile(account, p);
			account.about = p.get("about");
			return ok(new JSONObject().put("id", account.id));
		}
		case "querySportsLable": {
			JSONArray lable = new JSONArray();
			for (int i = 0; i < LABELS.length; i++) {
				lable.put(new JSONObject().put("id", i + 1).put("labelName", LABELS[i]).put("displayIndex", i + 1)
						.put("enableFlag", "1"));
			}
			return ok(new JSONObject().put("lable", lable));
		}
		case "queryArea": {
			JSONArray areas = new JSONArray();
			for (String[] area : AREAS) {
				areas.put(new JSONObject().put("id", area[0]).put("pId", area[1]).put("name", area[2])
						.put("firstName", area[3]));
			}
			return ok(new JSONObject().put("areas", areas));
		}
		default:
			break;
		}
		if (me == null) {
			return new JSONObject().put("success", "false").put("code", "999999").put("message", NO_SESSION);
		}
		switch (name) {
		case "trainerSignOut":
			sessions.put(sessionId, null);
			return ok(new JSONObject());
		case "queryTrainerInfo":
			return ok(trainerInfo(me));
		case "updateTrainerInfo":
			if (!String.valueOf(me.id).equals(p.get("id"))) {
				return fail("无权修改该资料");
			}
			if (!attach(me, p.get("attachment"), 0)) {
				return fail("照片不存在");
			}
			if (p.get("photoUrl") != null && !p.get("photoUrl").equals("null")) {
				me.photoUrl = p.get("photoUrl");
			}
			saveProfile(me, p);
			me.about = p.get("about");
			me.specificSign = p.get("summary");
			me.oftenAppear = p.get("oftenAppear");
			me.occupation = p.get("occupation");
			me.height = p.get("height");
			me.weight = p.get("weight");
			me.oddPrice = p.get("oddPrice");
			me.ladderPlayerPrice = p.get("ladderPlayerPrice");
			return ok(new JSONObject());
		case "savePhoto": {
			byte[] file = multipartFile(body, contentType);
			if (file == null) {
				return fail("没有上传文件");
			}
			Photo photo = newPhoto(me.id, p.get("bizCode"), file);
			return ok(new JSONObject().put("id", photo.id).put("attachmentPath", photo.path));
		}
		case "delPhoto": {
			Photo photo = photos.get(parseInt(p.get("id")));
			if (photo == null || photo.ownerId != me.id) {
				return fail("照片不存在");
			}
			photos.remove(photo.id);
			files.remove(photo.path);
			return ok(new JSONObject());
		}
		case "queryOrderList": {
			JSONArray list = new JSONArray();
			for (Order order : orders.values()) {
				if (order.coachId == me.id) {
					list.put(new JSONObject().put("id", order.id).put("nickname", order.nickname)
							.put("orderStatus", order.orderStatus).put("orderName", order.orderName)
							.put("totalMoney", order.totalMoney).put("createTime", String.valueOf(order.createTime))
							.put("finishDate", String.valueOf(order.finishDate)));
				}
			}
			return ok(new JSONObject().put("orders", list));
		}
		case "queryOrderInfo": {
			Order order = orders.get(parseInt(p.get("id")));
			if (order == null || order.coachId != me.id) {
				return fail("订单不存在");
			}
			return ok(new JSONObject().put("orderNumber", order.orderNumber).put("orderName", order.orderName)
					.put("createTime", String.valueOf(order.createTime)).put("nickname", order.nickname)
					.put("phone", order.phone).put("totalMoney", order.totalMoney).put("startTime", order.startTime)
					.put("endTime", order.endTime).put("giveLessonsAddress", order.address).put("remark", order.remark));
		}
		case "affirmOrder":
		case "cancelOrder": {
			Order order = orders.get(parseInt(p.get("id")));
			if (order == null || order.coachId != me.id) {
				return fail("订单不存在");
			}
			if (order.orderStatus > 2) {
				return fail("订单已处理");
			}
			order.orderStatus = name.equals("affirmOrder") ? 5 : 4;
			order.finishDate = System.currentTimeMillis();
			return ok(new JSONObject());
		}
		case "queryRevenueList": {
			JSONArray revenues = new JSONArray();
			for (Order order : orders.values()) {
				if (order.coachId == me.id && order.orderStatus == 5) {
					revenues.put(new JSONObject().put("id", order.id).put("actuallyPayMoney", order.totalMoney)
							.put("orderStatus", order.orderStatus).put("finishDate", String.valueOf(order.finishDate))
							.put("user", new JSONObject().put("nickname", order.nickname)));
				}
			}
			return ok(new JSONObject().put("revenuesInfo", revenues)
					.put("sysTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		}
		case "savePayeeNum": {
			if (empty(p.get("name")) || empty(p.get("receiveAccount"))) {
				return fail("请填写姓名和账号");
			}
			Payee payee = new Payee();
			payee.id = nextId++;
			payee.userId = me.id;
			payee.name = p.get("name");
			payee.receiveMoneyType = parseInt(p.get("receiveMoneyType"));
			payee.receiveAccount = p.get("receiveAccount");
			payees.put(payee.id, payee);
			return ok(new JSONObject().put("id", payee.id));
		}
		case "queryPayeeNumList": {
			JSONArray accounts = new JSONArray();
			for (Payee payee : payees.values()) {
				if (payee.userId == me.id) {
					accounts.put(new JSONObject().put("id", payee.id).put("userId", payee.userId)
							.put("name", payee.name).put("receiveMoneyType", payee.receiveMoneyType)
							.put("receiveAccount", payee.receiveAccount).put("status", 1));
				}
			}
			return ok(new JSONObject().put("revenueAccounts", accounts));
		}
		case "queryCourseList": {
			JSONArray list = new JSONArray();
			for (Course course : courses.values()) {
				if (course.userId == me.id) {
					JSONArray attachments = new JSONArray();
					for (Photo photo : photos.values()) {
						if (photo.courseId == course.id) {
							attachments.put(new JSONObject().put("id", photo.id).put("attachmentPath", photo.path));
						}
					}
					list.put(new JSONObject().put("id", course.id).put("userId", course.userId)
							.put("name", course.name).put("price", course.price).put("startTime", course.startTime)
							.put("endTime", course.endTime).put("level", course.level)
							.put("giveLessonsAddress", course.address).put("giveLessonsPeriod", course.period)
							.put("remark", course.remark).put("status", course.status)
							.put("attachments", attachments));
				}
			}
			return ok(new JSONObject().put("courseInfo", list).put("urlPrefix", URL_PREFIX));
		}
		case "saveCourse": {
			Course course = new Course();
			course.id = nextId++;
			if (!attach(me, p.get("attachment"), course.id)) {
				return fail("照片不存在");
			}
			course.userId = me.id;
			course.name = p.get("name");
			course.price = p.get("price");
			course.startTime = p.get("startTime");
			course.endTime = p.get("endTime");
			course.level = parseInt(p.get("level"));
			course.address = p.get("giveLessonsAddress");
			course.period = p.get("giveLessonsPeriod");
			course.remark = p.get("remark");
			courses.put(course.id, course);
			return ok(new JSONObject().put("id", course.id));
		}
		case "cancelCourse": {
			Course course = courses.get(parseInt(p.get("id")));
			if (course == null || course.userId != me.id) {
				return fail("课程不存在");
			}
			course.status = 1;
			return ok(new JSONObject());
		}
		case "queryTime":
			return ok(schedule(me));
		case "updateTime": {
			JSONArray settings = new JSONArray(p.get("TrainTimesSettings"));
			for (int i = 0; i < settings.length(); i++) {
				Slot slot = slots.get(settings.getJSONObject(i).optInt("id"));
				if (slot != null && slot.userId == me.id) {
					slot.isFixInAdvance = settings.getJSONObject(i).optInt("isFixInAdvance");
				}
			}
			return ok(new JSONObject());
		}
		default:
			return null;
		}
	}

	private Account accountById(String id) {
		for (Account account : accounts.values()) {
			if (String.valueOf(account.id).equals(id)) {
				return account;
			}
		}
		return null;
	}

	/** The fields trainerReg and updateTrainerInfo share. */
	private static void saveProfile(Account account, Map<String, String> p) {
		account.name = p.get("name");
		account.sex = parseInt(p.get("sex"));
		account.birthday = p.get("birthday");
		account.specialty = p.get("specialty");
		if (!empty(p.get("city")) && !p.get("city").equals("null")) {
			account.city = p.get("city");
		}
		account.venue = p.get("venue");
	}

	/**
	 * The photos an attachment parameter names now belong to the coach, or to a course; false, and
	 * nothing changed, when one of them is not a photo of the coach's.
	 */
	private boolean attach(Account owner, String attachment, int courseId) throws JSONException {
		if (empty(attachment)) {
			return true;
		}
		JSONArray list = new JSONArray(attachment);
		for (int i = 0; i < list.length(); i++) {
			Photo photo = photos.get(list.getJSONObject(i).optInt("id"));
			if (photo == null || photo.ownerId != owner.id) {
				return false;
			}
		}
		for (int i = 0; i < list.length(); i++) {
			Photo photo = photos.get(list.getJSONObject(i).optInt("id"));
			photo.attached = true;
			photo.courseId = courseId;
			if (list.getJSONObject(i).has("ext1")) {
				photo.ext1 = list.getJSONObject(i).optString("ext1");
			}
		}
		return true;
	}

	private JSONObject trainerInfo(Account me) throws JSONException {
		StringBuilder idCards = new StringBuilder();
		StringBuilder album = new StringBuilder();
		StringBuilder albumPaths = new StringBuilder();
		for (Photo photo : photos.values()) {
			if (photo.ownerId != me.id || !photo.attached || photo.courseId != 0) {
				continue;
			}
			if ("0".equals(photo.ext1) || "1".equals(photo.ext1)) {
				idCards.append(photo.id).append(':').append(photo.path).append(':').append(photo.ext1).append(',');
			} else if (!"1".equals(photo.bizCode)) {
				album.append(photo.id).append(':').append(photo.path).append(',');
				albumPaths.append(photo.path).append(',');
			}
		}
		StringBuilder sportNames = new StringBuilder();
		if (!empty(me.specialty)) {
			for (String id : me.specialty.split(",")) {
				int index = parseInt(id) - 1;
				if (index >= 0 && index < LABELS.length) {
					sportNames.append(sportNames.length() > 0 ? "," : "").append(LABELS[index]);
				}
			}
		}
		String cityName = null;
		for (String[] area : AREAS) {
			if (area[0].equals(me.city)) {
				cityName = area[2];
			}
		}
		int age = 0;
		if (!empty(me.birthday) && me.birthday.matches("\\d+")) {
			Calendar born = Calendar.getInstance();
			born.setTimeInMillis(Long.parseLong(me.birthday));
			Calendar today = Calendar.getInstance();
			age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
			born.add(Calendar.YEAR, age);
			if (born.after(today)) {
				age--;
			}
		}
		return new JSONObject().put("id", me.id).put("urlPrefix", URL_PREFIX).put("photoUrl", orNull(me.photoUrl))
				.put("sex", me.sex).put("name", orNull(me.name)).put("age", age).put("birthday", orNull(me.birthday))
				.put("cityName", orNull(cityName)).put("specialty", sportNames.toString())
				.put("specialtyId", orNull(me.specialty)).put("venue", orNull(me.venue)).put("about", orNull(me.about))
				.put("specific_sign", orNull(me.specificSign)).put("oftenAppear", orNull(me.oftenAppear))
				.put("occupation", orNull(me.occupation)).put("height", orNull(me.height))
				.put("weight", orNull(me.weight)).put("oddPrice", orNull(me.oddPrice))
				.put("ladderPlayerPrice", orNull(me.ladderPlayerPrice)).put("qualification", me.qualification)
				.put("phone", me.phone).put("idCardAttachments", idCards.toString())
				.put("attachmentPath", album.toString()).put("attachmentHttpPath", albumPaths.toString());
	}

	/** The bookable hours of the next seven days; slots are made the first time a day is asked for. */
	private JSONObject schedule(Account me) throws JSONException {
		JSONArray hours = new JSONArray();
		for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
			hours.put(new JSONObject().put("id", hour).put("hourName", String.format("%02d:00", hour)).put("isShow", 1));
		}
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		JSONArray trainerTimes = new JSONArray();
		for (int d = 0; d < 7; d++) {
			JSONArray tts = new JSONArray();
			for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
				Slot slot = slot(me, day.getTimeInMillis(), hour);
				tts.put(new JSONObject().put("id", slot.id).put("userId", String.valueOf(me.id))
						.put("dateName", String.valueOf(slot.day)).put("weekName", day.get(Calendar.DAY_OF_WEEK))
						.put("weekOfYearName", day.get(Calendar.WEEK_OF_YEAR)).put("hourId", hour)
						.put("isFixInAdvance", slot.isFixInAdvance).put("hours", String.format("%02d:00", hour)));
			}
			trainerTimes.put(new JSONObject().put("times", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()))
					.put("weeks", WEEKS[day.get(Calendar.DAY_OF_WEEK) - 1]).put("tts", tts));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return new JSONObject().put("hours", hours).put("trainerTimes", trainerTimes);
	}

	private Slot slot(Account me, long day, int hour) {
		for (Slot slot : slots.values()) {
			if (slot.userId == me.id && slot.day == day && slot.hourId == hour) {
				return slot;
			}
		}
		Slot slot = new Slot();
		slot.id = nextId++;
		slot.userId = me.id;
		slot.day = day;
		slot.hourId = hour;
		slot.isFixInAdvance = hour >= 9 && hour < 12 ? 0 : 1;
		slots.put(slot.id, slot);
		return slot;
	}

	private static Object orNull(String value) {
		return value == null ? JSONObject.NULL : value;
	}

	private static boolean empty(String value) {
		return value == null || value.equals("");
	}

	private static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The bytes of the multipart part named "file". */
	private static byte[] multipartFile(byte[] body, String contentType) {
		if (contentType == null || !contentType.contains("boundary=")) {
			return null;
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int part = text.indexOf("name=\"file\"");
		if (part < 0) {
			return null;
		}
		int start = text.indexOf("\r\n\r\n", part) + 4;
		int end = text.indexOf("\r\n--" + boundary, start);
		if (start < 4 || end < 0) {
			return null;
		}
		return Arrays.copyOfRange(body, start, end);
	}

	private JSONObject getVerifycode(String phone, String type) throws JSONException {
		if (phone == null || phone.length() != 11) {
			return fail("手机号格式不正确");
		}
		if ("0".equals(type) && accounts.containsKey(phone)) {
			return fail("该手机号已注册");
		}
		if ("1".equals(type) && !accounts.containsKey(phone)) {
			return fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + ":" + phone, code);
		String sms = "SMS to " + phone + " (type " + type + "): " + code;
		outbox.add(sms);
		System.out.println(sms);
		return ok(new JSONObject());
	}

	private boolean checkCode(String phone, String type, String code) {
		String sent = codes.get(type + ":" + phone);
		if (sent == null || !sent.equals(code)) {
			return false;
		}
		codes.remove(type + ":" + phone);
		return true;
	}

	/** A 16 x 16 PNG of one colour, for the seeded photos. */
	public static byte[] png(int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 16; y++) {
				raw.write(0);
				for (int x = 0; x < 16; x++) {
					raw.write(rgb >> 16 & 0xff);
					raw.write(rgb >> 8 & 0xff);
					raw.write(rgb & 0xff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteBuffer header = ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2);
			chunk(out, "IHDR", header.array());
			ByteArrayOutputStream deflated = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(deflated);
			deflater.write(raw.toByteArray());
			deflater.close();
			chunk(out, "IDAT", deflated.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(typeBytes);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	static JSONObject ok(Object datas) throws JSONException {
		return new JSONObject().put("success", "true").put("code", "000000").put("message", "成功")
				.put("datas", datas);
	}

	static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("success", "false").put("code", "000002").put("message", message);
	}

	private static String cookie(HttpExchange exchange, String name) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String header : headers) {
				for (String part : header.split(";")) {
					String[] pair = part.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals(name)) {
						return pair[1];
					}
				}
			}
		}
		return null;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String part : query.split("&")) {
				String[] pair = part.split("=", 2);
				params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
						pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new CoachBackend(port);
		System.out.println("Coach backend stand-in on 127.0.0.1:" + port
				+ " (seeded coach " + SEED_PHONE + " / " + SEED_PASSWORD + ")");
	}
}
