/*
 * Server stand-in: the home page's and the course lists' endpoints. Signing in for the
 * day (data.signs, one a day, the corp's score) and the week's signs; headlines and news
 * (data.headlines by channel, paged); today's open tasks (data.todayTasks, paged); a micro course
 * with the user's finished tasks (data.microCourses); the rank cards of a time range (data.ranks);
 * unread notices by type and unread IM messages (data.notices, data.eimMessages); subjects by
 * order (data.subjects); the corp's flags; and the courses the user may see (data.courses): the
 * latest he must finish, the excellent ones, all of them newest first, the most studied — paged
 * where the app pages.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Request;

class HomeEndpoints {

	private final StubServer server;

	private HomeEndpoints(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		HomeEndpoints e = new HomeEndpoints(server);
		server.route("v1/mobile_idx/mobileindex/saveSign.html", e::saveSign);
		server.route("v1/mobile_idx/mobileindex/getWeekSignInfoByUserId.html", r -> e.signs(r, e.startOf(LocalDate.now().with(DayOfWeek.MONDAY))));
		server.route("v1/mobile_idx/mobileindex/getAvailableContents.html", r -> page(r, "page", e.mine(r, "headlines", "channelId", r.param("channelId"))));
		server.route("v1/mobile_idx/mobileindex/listTodayTask.html", r -> page(r, "page", e.mine(r, "todayTasks", "userId", r.user().get("userId").getAsString())));
		server.route("v1/tmc/timemicrocourse/getMultitaskCourse.html", e::getMultitaskCourse);
		server.route("v1/rfs/ranksnap/getTopThreeRanksByTypeNew.html", r -> e.mine(r, "ranks", "timeRange", r.param("timeRange")));
		server.route("v1/nc/notice/getAppNoticeInfo.html", e::getAppNoticeInfo);
		server.route("v1/nc/notice/getEimUnreadCount.html", r -> e.mine(r, "eimMessages", "userId", r.user().get("userId").getAsString()).size());
		server.route("v1/mobile_idx/mobileindex/listLatestSubjectByOrder.html", e::listLatestSubjectByOrder);
		server.route("v1/lcms/courseinfo/checkIsZoDZCorp.html", r -> e.corp(r).get("zoDZCorp"));
		server.route("v1/lcms/courseinfo/getEnableWaterMark.html", r -> e.corp(r).get("waterMark"));
		server.route("v1/mobile_idx/mobileindex/listLatestCourse.html", e::listLatestCourse);
		server.route("v1/lcms/courseinfo/listExcellentCourseByNumber.html", r -> first(e.latest(e.courses(r, true)), r));
		server.route("v1/lcms/courseinfo/listExcellentCourse.html", r -> page(r, "openPage", e.courses(r, true)));
		server.route("v1/lcms/courseinfo/listMyCanSelectCourse.html", e::listMyCanSelectCourse);
		server.route("v1/lcms/courseinfo/loadHotRankCourseList.html", e::loadHotRankCourseList);
	}

	/** Page semantics: pageNo from 1, pageSize, total, rows. */
	private static JsonObject page(Request request, String name, List<JsonObject> items) {
		JsonObject page = request.json(name, JsonObject.class);
		int pageNo = page.get("pageNo").getAsInt();
		int pageSize = page.get("pageSize").getAsInt();
		JsonArray rows = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(pageNo * pageSize, items.size()); i++) {
			rows.add(items.get(i));
		}
		page.addProperty("total", items.size());
		page.add("rows", rows);
		return page;
	}

	/** The first "number" items. */
	private static List<JsonObject> first(List<JsonObject> items, Request request) {
		return items.subList(0, Math.min(items.size(), Integer.parseInt(request.param("number"))));
	}

	/** The items of a data array whose key holds the value, but for those done (a read notice, a finished task); signed-in requests only. */
	private List<JsonObject> mine(Request request, String array, String key, String value) throws ApiError {
		request.user();
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement element : server.data.getAsJsonArray(array)) {
			JsonObject item = element.getAsJsonObject();
			if (item.has(key) && item.get(key).getAsString().equals(value) && !(item.has("done") && item.get("done").getAsBoolean())) {
				items.add(item);
			}
		}
		return items;
	}

	private JsonObject corp(Request request) throws ApiError {
		String corpCode = request.user().get("corpCode").getAsString();
		for (JsonElement corp : server.data.getAsJsonArray("corps")) {
			if (corp.getAsJsonObject().get("corpCode").getAsString().equals(corpCode)) {
				return corp.getAsJsonObject();
			}
		}
		throw new ApiError("open.corp.not.exists", "公司不存在", null);
	}

	private long startOf(LocalDate day) {
		return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** The user's signs since a time. */
	private List<JsonObject> signs(Request request, long since) throws ApiError {
		List<JsonObject> signs = new ArrayList<>();
		for (JsonObject sign : mine(request, "signs", "userId", request.user().get("userId").getAsString())) {
			if (sign.get("signTime").getAsLong() >= since) {
				signs.add(sign);
			}
		}
		return signs;
	}

	/** One sign a day; the corp's score for it. */
	private Object saveSign(Request request) throws ApiError {
		if (!request.user().get("userId").getAsString().equals(request.param("userId"))) {
			throw new ApiError("mobile_idx.sign.otherUser", "只能为自己签到", null);
		}
		if (!signs(request, startOf(LocalDate.now())).isEmpty()) {
			throw new ApiError("mobile_idx.sign.repeat", "今天已经签到过了", null);
		}
		JsonObject sign = new JsonObject();
		sign.addProperty("userId", request.param("userId"));
		sign.addProperty("signTime", System.currentTimeMillis());
		sign.add("score", corp(request).get("signScore"));
		server.data.getAsJsonArray("signs").add(sign);
		return sign;
	}

	/** completeTaskCount: the tasks the user has finished. */
	private Object getMultitaskCourse(Request request) throws ApiError {
		String userId = request.user().get("userId").getAsString();
		for (JsonElement element : server.data.getAsJsonArray("microCourses")) {
			JsonObject course = element.getAsJsonObject();
			if (course.get("id").getAsString().equals(request.param("courseId"))) {
				JsonObject completed = course.getAsJsonObject("completed");
				JsonObject answer = new JsonObject();
				answer.add("id", course.get("id"));
				answer.add("courseTitle", course.get("title"));
				answer.add("taskCount", course.get("taskCount"));
				answer.addProperty("completeTaskCount", completed.has(userId) ? completed.get(userId).getAsInt() : 0);
				return answer;
			}
		}
		return JsonNull.INSTANCE;
	}

	private Object getAppNoticeInfo(Request request) throws ApiError {
		Map<String, Long> counts = new TreeMap<>();
		for (JsonObject notice : mine(request, "notices", "userId", request.user().get("userId").getAsString())) {
			counts.merge(notice.get("type").getAsString(), 1L, Long::sum);
		}
		return counts;
	}

	private Object listLatestSubjectByOrder(Request request) throws ApiError {
		request.user();
		List<JsonObject> subjects = new ArrayList<>();
		for (JsonElement element : server.data.getAsJsonArray("subjects")) {
			JsonObject subject = element.getAsJsonObject().deepCopy();
			subject.add("subjectId", subject.remove("id"));
			subject.add("subjectName", subject.remove("title"));
			subjects.add(subject);
		}
		subjects.sort(Comparator.comparingInt(subject -> subject.get("order").getAsInt()));
		return first(subjects, request);
	}

	/** The courses the user may see (a course with userIds is for those users), optionally only the excellent ones. */
	private List<JsonObject> courses(Request request, boolean excellent) throws ApiError {
		JsonPrimitive userId = request.user().getAsJsonPrimitive("userId");
		List<String> selected = new ArrayList<>();
		for (JsonElement record : server.data.getAsJsonArray("courseStudyRecords")) {
			if (record.getAsJsonObject().get("userId").equals(userId)) {
				selected.add(record.getAsJsonObject().get("courseId").getAsString());
			}
		}
		List<JsonObject> courses = new ArrayList<>();
		for (JsonElement element : server.data.getAsJsonArray("courses")) {
			JsonObject course = element.getAsJsonObject().deepCopy();
			if ((!course.has("userIds") || course.remove("userIds").getAsJsonArray().contains(userId))
					&& (!excellent || course.has("excellent") && course.get("excellent").getAsBoolean())) {
				course.addProperty("courseStatus", selected.contains(course.get("id").getAsString()) ? "SELECTED" : "UNSELECTED");
				courses.add(course);
			}
		}
		return courses;
	}

	/** As LatestCourseInfo. */
	private List<JsonObject> latest(List<JsonObject> courses) {
		List<JsonObject> latest = new ArrayList<>();
		for (JsonObject course : courses) {
			JsonObject info = new JsonObject();
			info.add("courseId", course.get("id"));
			info.add("courseTitle", course.get("courseTitle"));
			info.add("coverImgUrl", course.get("coverImgUrl"));
			latest.add(info);
		}
		return latest;
	}

	/** The user's courses not finished yet (studying or not started), the latest studied first. */
	private Object listLatestCourse(Request request) throws ApiError {
		List<JsonObject> records = new ArrayList<>();
		for (JsonObject record : mine(request, "courseStudyRecords", "userId", request.user().get("userId").getAsString())) {
			String status = record.get("courseStatus").getAsString();
			if ("STUDY".equals(status) || "NOT_STARTED".equals(status)) {
				records.add(record);
			}
		}
		records.sort(Comparator.comparingLong((JsonObject record) -> record.get("lastStudyTime").getAsLong()).reversed());
		List<JsonObject> courses = new ArrayList<>();
		for (JsonObject record : records) {
			for (JsonObject course : courses(request, false)) {
				if (course.get("id").equals(record.get("courseId"))) {
					courses.add(course);
				}
			}
		}
		return first(latest(courses), request);
	}

	/** sortName publishDate: the newest first. */
	private Object listMyCanSelectCourse(Request request) throws ApiError {
		List<JsonObject> courses = courses(request, false);
		JsonObject page = request.json("openPage", JsonObject.class);
		if (page.has("sortName") && "publishDate".equals(page.get("sortName").getAsString())) {
			courses.sort(Comparator.comparingLong((JsonObject course) -> course.get("publishDate").getAsLong()).reversed());
		}
		return page(request, "openPage", courses);
	}

	/** The ten courses most studied in the period (MONTH, WEEK). */
	private Object loadHotRankCourseList(Request request) throws ApiError {
		String period = request.param("processType");
		List<JsonObject> courses = courses(request, false);
		courses.removeIf(course -> !course.has("studyCounts") || !course.getAsJsonObject("studyCounts").has(period));
		courses.sort(Comparator.comparingInt((JsonObject course) -> course.getAsJsonObject("studyCounts").get(period).getAsInt()).reversed());
		return courses.subList(0, Math.min(10, courses.size()));
	}
}
