/*
 * Server stand-in: the sign-in endpoints of the app's SessionService.
 * Login checks the corp, the password and, after FAILURES_BEFORE_CAPTCHA wrong passwords,
 * a captcha whose text is sent AES-encrypted as hex in the error's data (key shared with the
 * app's AESUtil); a user bound to a device (boundDeviceId) signs in from that device only. SSO checks sign = hex md5(corpCode + loginName + timestamp + corp ssoKey).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Request;

class LoginEndpoints {

	static final int FAILURES_BEFORE_CAPTCHA = 3;
	private static final String AES_KEY = "galmetra-captcha";
	private static final String PASSWORD_ERROR = "用户名或密码错误";

	private final StubServer server;
	/** corpCode/loginName -> wrong passwords in a row */
	private final Map<String, Integer> failures = new HashMap<>();
	/** corpCode/loginName -> the captcha the next login must send */
	private final Map<String, String> captchas = new HashMap<>();
	private final Random random = new Random();

	private LoginEndpoints(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		LoginEndpoints endpoints = new LoginEndpoints(server);
		server.route("v1/uc/session/login.html", endpoints::login);
		server.route("v1/uc/session/ssoLogin.html", endpoints::ssoLogin);
	}

	private Object login(Request request) throws ApiError {
		String corpCode = request.param("corpCode");
		String loginName = request.param("loginName");
		corp(corpCode);
		String key = corpCode + "/" + loginName;
		String captcha = captchas.get(key);
		if (captcha != null && !captcha.equalsIgnoreCase(request.param("validateCode"))) {
			throw new ApiError("uc.login.validateCodeError", "验证码错误", newCaptcha(key));
		}
		JsonObject user = user(corpCode, loginName);
		if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
			int count = failures.merge(key, 1, Integer::sum);
			throw new ApiError("uc.userNamePasswordError", PASSWORD_ERROR,
					count >= FAILURES_BEFORE_CAPTCHA ? newCaptcha(key) : null);
		}
		failures.remove(key);
		captchas.remove(key);
		JsonObject client = request.json("appClientInfo", JsonObject.class);
		if (user.has("boundDeviceId") && (client == null || !user.get("boundDeviceId").equals(client.get("deviceId")))) {
			throw new ApiError("uc.login.deviceIdBond", "DeviceIdBondError", null);
		}
		if (user.has("firstLoginModifyPwd") && user.get("firstLoginModifyPwd").getAsBoolean()) {
			throw new ApiError("firstLoginModifyPwd", "首次登录请修改密码", null);
		}
		return server.newSession(user);
	}

	private Object ssoLogin(Request request) throws ApiError {
		String corpCode = request.param("corpCode");
		String loginName = request.param("loginName");
		JsonObject corp = corp(corpCode);
		JsonObject user = user(corpCode, loginName);
		if (user == null || !corp.has("ssoKey") || !md5Hex(corpCode + loginName + request.param("timestamp")
				+ corp.get("ssoKey").getAsString()).equalsIgnoreCase(request.param("sign"))) {
			throw new ApiError("uc.sso.signError", "单点登录验证失败", null);
		}
		return server.newSession(user);
	}

	private JsonObject corp(String corpCode) throws ApiError {
		for (JsonElement corp : server.data.getAsJsonArray("corps")) {
			if (corp.getAsJsonObject().get("corpCode").getAsString().equals(corpCode)) {
				return corp.getAsJsonObject();
			}
		}
		throw new ApiError("open.corp.not.exists", "公司不存在", null);
	}

	private JsonObject user(String corpCode, String loginName) {
		for (JsonElement element : server.data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("corpCode").getAsString().equals(corpCode) && user.get("loginName").getAsString().equals(loginName)) {
				return user;
			}
		}
		return null;
	}

	/** A new 4-character captcha for key; returns its text AES-encrypted, as hex. */
	private String newCaptcha(String key) {
		String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			text.append(letters.charAt(random.nextInt(letters.length())));
		}
		captchas.put(key, text.toString());
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			return hex(cipher.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String md5Hex(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			builder.append(String.format("%02x", b));
		}
		return builder.toString();
	}
}
