/*
 * Server stand-in: the user-centre endpoints of the app's UcService and the live
 * account of VHallLiveService. After sign-in: the session's user, device registration (kept in
 * data.mobileAppRels), the corp's enabled popularize infos by type (each image a few-pixel solid PNG
 * of the info's colour, drawn at start and served under upload/popularize/; the seed's imagePath is
 * the start page's folder, to which the app adds the file name, or a banner's full image, whose name
 * the home page swaps for the small one), the corp's cloud
 * setting, H5 protocol and snapshot settings, coins on a user's first app start, the live account
 * (data.thirdAccounts). Passwords: a change that checks the old one (and ends the first-login
 * change), and the reset by mail: the account and mail are checked, a code is sent to the mail box
 * (data.mailbox, which tests read) and the new password is set with that code.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.imageio.ImageIO;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Request;

class UcEndpoints {

	private static final String IMAGE_DIR = "upload/popularize";

	private final StubServer server;
	/** corpCode/loginName -> the mailed code the reset must send */
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	private UcEndpoints(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		UcEndpoints e = new UcEndpoints(server);
		JsonObject data = server.data;
		server.route("v1/uc/user/getCurrentUser.html", e::currentUser);
		server.route("v1/uc/mobile/registerMobileAppRel.html", e::registerMobileAppRel);
		server.route("v1/uc/popularize/listEnabledInfoByType.html", e::listEnabledInfoByType);
		server.route("v1/uc/cloud/loadCloudSetting.html", r -> e.corp(r.user().get("corpCode").getAsString()).get("cloudSetting"));
		server.route("v1/uc/cloud/getH5Protocol.html", r -> e.corp(r.user().get("corpCode").getAsString()).get("h5Protocol"));
		server.route("v1/uc/cloud/getSnapshotForbidMap.html", r -> e.corp(r.user().get("corpCode").getAsString()).get("snapshotForbid"));
		server.route("v1/uc/user/isAppFirstInAndAddCoin.html", e::isAppFirstInAndAddCoin);
		server.route("v1/live/vhall/createThirdAccount.html", e::createThirdAccount);
		server.route("v1/uc/password/checkLoginName.html", r -> e.account(r).get("loginName"));
		server.route("v1/uc/password/sendValidateCode.html", e::sendValidateCode);
		server.route("v1/uc/password/modifyPassword.html", e::modifyPassword);
		server.route("v1/uc/password/modifyPasswordByLoginName.html", e::modifyPasswordByLoginName);
		for (JsonElement info : data.getAsJsonArray("popularizeInfos")) {
			byte[] png = png(Color.decode(info.getAsJsonObject().get("color").getAsString()));
			server.route(IMAGE_DIR + "/" + info.getAsJsonObject().get("subFileName2").getAsString(), r -> png);
		}
	}

	private Object currentUser(Request request) throws ApiError {
		JsonObject user = request.user().deepCopy();
		user.remove("password");
		return user;
	}

	/** One registration per app and device: a new sign-in on the device replaces it. */
	private Object registerMobileAppRel(Request request) throws ApiError {
		request.user();
		JsonObject rel = request.json("mobileAppRel", JsonObject.class);
		JsonArray rels = server.data.getAsJsonArray("mobileAppRels");
		for (int i = rels.size() - 1; i >= 0; i--) {
			JsonObject old = rels.get(i).getAsJsonObject();
			if (Objects.equals(old.get("appId"), rel.get("appId")) && Objects.equals(old.get("deviceId"), rel.get("deviceId"))) {
				rels.remove(i);
			}
		}
		rels.add(rel);
		return true;
	}

	private Object listEnabledInfoByType(Request request) throws ApiError {
		JsonElement corpCode = request.user().get("corpCode");
		JsonArray infos = new JsonArray();
		for (JsonElement element : server.data.getAsJsonArray("popularizeInfos")) {
			JsonObject info = element.getAsJsonObject();
			if (info.get("enabled").getAsBoolean() && info.get("corpCode").equals(corpCode)
					&& info.get("type").getAsString().equals(request.param("type"))) {
				JsonObject copy = info.deepCopy();
				copy.addProperty("imagePath", "http://localhost:" + server.port + "/" + info.get("imagePath").getAsString());
				infos.add(copy);
			}
		}
		return infos;
	}

	/** The corp's coins for a first app start go to the user once. */
	private Object isAppFirstInAndAddCoin(Request request) throws ApiError {
		JsonObject user = request.user();
		if (!user.get("userId").getAsString().equals(request.param("userId")) || user.has("appFirstIn")) {
			return false;
		}
		user.addProperty("appFirstIn", true);
		int coins = user.has("coins") ? user.get("coins").getAsInt() : 0;
		user.addProperty("coins", coins + corp(user.get("corpCode").getAsString()).get("appFirstInCoins").getAsInt());
		return true;
	}

	private Object createThirdAccount(Request request) throws ApiError {
		request.user();
		String userId = request.param("userId");
		String platform = request.param("platform");
		for (JsonElement element : server.data.getAsJsonArray("thirdAccounts")) {
			JsonObject account = element.getAsJsonObject();
			if (account.get("userId").getAsString().equals(userId) && account.get("platform").getAsString().equals(platform)) {
				return account.get("account");
			}
		}
		JsonObject account = new JsonObject();
		account.addProperty("userId", userId);
		account.addProperty("platform", platform);
		account.addProperty("corpCode", request.param("corpCode"));
		account.addProperty("account", platform.toLowerCase() + "_" + userId);
		server.data.getAsJsonArray("thirdAccounts").add(account);
		return account.get("account");
	}

	private Object sendValidateCode(Request request) throws ApiError {
		JsonObject user = account(request);
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(key(user), code);
		JsonObject mail = new JsonObject();
		mail.addProperty("to", request.param("email"));
		mail.addProperty("code", code);
		server.data.getAsJsonArray("mailbox").add(mail);
		return request.param("email");
	}

	private Object modifyPassword(Request request) throws ApiError {
		JsonObject user = account(request);
		String code = codes.get(key(user));
		if (code == null || !code.equals(request.param("validateCode"))) {
			throw new ApiError("uc.validateCode.error", "验证码错误", null);
		}
		codes.remove(key(user));
		user.addProperty("password", password(request.param("password")));
		return "";
	}

	private Object modifyPasswordByLoginName(Request request) throws ApiError {
		JsonObject user = user(request.param("corpCode"), request.param("loginName"));
		if (!user.get("password").getAsString().equals(request.param("oldPassword"))) {
			throw new ApiError("uc.oldPasswordError", "原密码错误", null);
		}
		user.addProperty("password", password(request.param("newPassword")));
		user.remove("firstLoginModifyPwd");
		return null;
	}

	private static String password(String password) throws ApiError {
		if (password == null || password.isEmpty()) {
			throw new ApiError("uc.password.empty", "密码不能为空", null);
		}
		return password;
	}

	/** The user of corpCode and loginName whose mail is the email parameter. */
	private JsonObject account(Request request) throws ApiError {
		JsonObject user = user(request.param("corpCode"), request.param("loginName"));
		if (!user.has("email") || !user.get("email").getAsString().equalsIgnoreCase(request.param("email"))) {
			throw new ApiError("uc.email.not.match", "邮箱与账号不符", null);
		}
		return user;
	}

	private JsonObject user(String corpCode, String loginName) throws ApiError {
		corp(corpCode);
		for (JsonElement element : server.data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("corpCode").getAsString().equals(corpCode) && user.get("loginName").getAsString().equals(loginName)) {
				return user;
			}
		}
		throw new ApiError("uc.user.not.exists", "账号不存在", null);
	}

	private JsonObject corp(String corpCode) throws ApiError {
		for (JsonElement corp : server.data.getAsJsonArray("corps")) {
			if (corp.getAsJsonObject().get("corpCode").getAsString().equals(corpCode)) {
				return corp.getAsJsonObject();
			}
		}
		throw new ApiError("open.corp.not.exists", "公司不存在", null);
	}

	private static String key(JsonObject user) {
		return user.get("corpCode").getAsString() + "/" + user.get("loginName").getAsString();
	}

	/** A 4x4 PNG of one colour. */
	static byte[] png(Color color) {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
		return out.toByteArray();
	}
}
