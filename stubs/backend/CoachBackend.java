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
import java.util.ArrayList;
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
	private int nextId = 1;

	static class Account {
		int id;
		String phone;
		String password;
	}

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
		files.put("seed/avatar.png", png(0xFF8C00));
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
				answer = answer(name, params, sessionId);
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

	private JSONObject answer(String name, Map<String, String> p, String sessionId) throws JSONException {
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
		default:
			return null;
		}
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
	static byte[] png(int rgb) {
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
