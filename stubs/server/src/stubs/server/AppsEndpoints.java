/*
 * Server stand-in: the apps part's endpoints. The app list of the seed for a platform,
 * links signed for the session's user (a light app with single sign-on, the qtk link: the user id
 * and a ticket that is a new session of that user), module-entry events kept in data.ckEvents,
 * the signed-in user's VIP courses (data.vipCourses joined with data.goods) paged, the goods
 * detail, and a self-service removal that deletes the course.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Request;

class AppsEndpoints {

	private final StubServer server;

	private AppsEndpoints(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		AppsEndpoints endpoints = new AppsEndpoints(server);
		server.route("v1/tam/tam/listMobileApp.html", endpoints::listMobileApp);
		server.route("v1/tam/tam/singleSignUrl.html", endpoints::singleSignUrl);
		server.route("v1/ck/event/pushEvent.html", endpoints::pushEvent);
		server.route("v1/qtk/qtk/getLink.html", request -> endpoints.sign(server.data.get("qtkLink").getAsString(), request.user()));
		server.route("v1/xmall/xmall/getVipCourseList.html", endpoints::getVipCourseList);
		server.route("v1/xmall/xmall/getGoodsInfo.html", endpoints::getGoodsInfo);
		server.route("v1/lcms/courseinfo/removeGoodsBySelf.html", endpoints::removeGoodsBySelf);
	}

	/** Apps without a platform are for every platform. */
	private Object listMobileApp(Request request) throws ApiError {
		request.user();
		JsonArray apps = new JsonArray();
		for (JsonElement app : server.data.getAsJsonArray("apps")) {
			JsonElement platform = app.getAsJsonObject().get("platform");
			if (platform == null || platform.getAsString().equalsIgnoreCase(request.param("platform"))) {
				apps.add(app);
			}
		}
		return apps;
	}

	private Object singleSignUrl(Request request) throws ApiError {
		JsonObject user = request.user();
		for (JsonElement element : server.data.getAsJsonArray("apps")) {
			JsonObject app = element.getAsJsonObject();
			if (app.get("appId").getAsString().equals(request.param("appId"))
					&& app.has("singleSignOn") && app.get("singleSignOn").getAsBoolean()) {
				return sign(app.get("apkDownloadUrl").getAsString(), user);
			}
		}
		throw new ApiError("tam.app.notSingleSignOn", "应用不存在或未开启单点登录", null);
	}

	private String sign(String link, JsonObject user) {
		return link + (link.contains("?") ? "&" : "?") + "userId=" + user.get("userId").getAsString()
				+ "&ticket=" + server.newSession(user);
	}

	private Object pushEvent(Request request) throws ApiError {
		JsonObject event = new JsonObject();
		event.addProperty("userId", request.user().get("userId").getAsString());
		event.addProperty("eventType", request.param("eventType"));
		event.addProperty("appCode", request.param("appCode"));
		event.addProperty("appName", request.param("appName"));
		event.addProperty("time", System.currentTimeMillis());
		server.data.getAsJsonArray("ckEvents").add(event);
		return null;
	}

	/** Page semantics: pageNo from 1, pageSize, total, rows. */
	private Object getVipCourseList(Request request) throws ApiError {
		String userId = request.user().get("userId").getAsString();
		JsonObject page = request.json("page", JsonObject.class);
		int pageNo = page.get("pageNo").getAsInt();
		int pageSize = page.get("pageSize").getAsInt();
		JsonArray mine = new JsonArray();
		for (JsonElement course : server.data.getAsJsonArray("vipCourses")) {
			if (course.getAsJsonObject().get("userId").getAsString().equals(userId)) {
				mine.add(course);
			}
		}
		JsonArray rows = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(pageNo * pageSize, mine.size()); i++) {
			rows.add(withGoods(mine.get(i).getAsJsonObject()));
		}
		page.addProperty("total", mine.size());
		page.add("rows", rows);
		return page;
	}

	private Object getGoodsInfo(Request request) throws ApiError {
		request.user();
		Map<String, String> paramMap = request.json("paramMap", new TypeToken<Map<String, String>>() {
		}.getType());
		return goods(paramMap == null ? null : paramMap.get("goodsId"));
	}

	private Object removeGoodsBySelf(Request request) throws ApiError {
		String userId = request.user().get("userId").getAsString();
		JsonArray courses = server.data.getAsJsonArray("vipCourses");
		for (int i = 0; i < courses.size(); i++) {
			JsonObject course = courses.get(i).getAsJsonObject();
			if (course.get("userId").getAsString().equals(userId)
					&& course.get("orderItemId").getAsString().equals(request.param("orderItemId"))
					&& course.get("codeItemId").getAsString().equals(request.param("codeItemId"))) {
				courses.remove(i);
				return withGoods(course);
			}
		}
		throw new ApiError("xmall.course.notExists", "课程不存在", null);
	}

	/** A course row: the order's ids with its goods' title, introduction and picture. */
	private JsonObject withGoods(JsonObject course) throws ApiError {
		JsonObject row = course.deepCopy();
		JsonObject goods = goods(course.get("goodsId").getAsString());
		for (String key : new String[]{"goodsTitle", "introduce", "goodsPic"}) {
			row.add(key, goods.get(key));
		}
		return row;
	}

	private JsonObject goods(String goodsId) throws ApiError {
		for (JsonElement goods : server.data.getAsJsonArray("goods")) {
			if (goods.getAsJsonObject().get("goodsId").getAsString().equals(goodsId)) {
				return goods.getAsJsonObject();
			}
		}
		throw new ApiError("xmall.goods.notExists", "商品不存在", null);
	}
}
