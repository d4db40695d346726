/*
 * Server stand-in: the courses part's endpoints. Whether the signed-in user may load a
 * course (data.courses; a course with userIds is open to those users only), a course by id, and
 * the user's studied courses (data.courseStudyRecords joined with their course), filtered by
 * status, sorted by study time and paged.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Request;

class CoursesEndpoints {

	private final StubServer server;

	private CoursesEndpoints(StubServer server) {
		this.server = server;
	}

	static void register(StubServer server) {
		CoursesEndpoints endpoints = new CoursesEndpoints(server);
		server.route("v1/lcms/courseinfo/checkUserCanLoadCourseForMobile.html", endpoints::checkUserCanLoadCourse);
		server.route("v1/lcms/courseinfo/getCourseByIdForApp.html", request -> {
			request.user();
			return endpoints.course(request.param("courseId"));
		});
		server.route("v1/els/mycourse/myStudyCourseList.html", endpoints::myStudyCourseList);
	}

	/** hasAuth: the course exists and is open to the user; resourceProtocol: the course's. */
	private Object checkUserCanLoadCourse(Request request) throws ApiError {
		String userId = request.user().get("userId").getAsString();
		JsonObject answer = new JsonObject();
		boolean hasAuth = false;
		for (JsonElement element : server.data.getAsJsonArray("courses")) {
			JsonObject course = element.getAsJsonObject();
			if (course.get("id").getAsString().equals(request.param("courseId"))) {
				hasAuth = openTo(course, userId);
				answer.add("resourceProtocol", course.get("resourceProtocol"));
			}
		}
		answer.addProperty("hasAuth", hasAuth);
		return answer;
	}

	private JsonObject course(String courseId) throws ApiError {
		for (JsonElement course : server.data.getAsJsonArray("courses")) {
			if (course.getAsJsonObject().get("id").getAsString().equals(courseId)) {
				JsonObject info = course.getAsJsonObject().deepCopy();
				info.remove("userIds");
				return info;
			}
		}
		throw new ApiError("lcms.course.notExists", "课程不存在", null);
	}

	/** Page semantics; sortName STUDYTIME puts the latest studied first. */
	private Object myStudyCourseList(Request request) throws ApiError {
		String userId = request.user().get("userId").getAsString();
		JsonObject page = request.json("page", JsonObject.class);
		JsonObject condition = request.json("queryCondition", JsonObject.class);
		List<String> statuses = Arrays.asList(condition.get("courseStatus").getAsString().split(","));
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement element : server.data.getAsJsonArray("courseStudyRecords")) {
			JsonObject record = element.getAsJsonObject();
			if (record.get("userId").getAsString().equals(userId) && statuses.contains(record.get("courseStatus").getAsString())) {
				mine.add(record);
			}
		}
		if ("STUDYTIME".equals(page.has("sortName") ? page.get("sortName").getAsString() : null)) {
			mine.sort(Comparator.comparingLong((JsonObject r) -> r.get("lastStudyTime").getAsLong()).reversed());
		}
		int pageNo = page.get("pageNo").getAsInt();
		int pageSize = page.get("pageSize").getAsInt();
		JsonArray rows = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(pageNo * pageSize, mine.size()); i++) {
			JsonObject row = mine.get(i).deepCopy();
			JsonObject course = course(row.get("courseId").getAsString());
			row.add("courseName", course.get("courseTitle"));
			row.add("couserImage", course.get("coverImgUrl"));
			row.add("courseInfo", course);
			rows.add(row);
		}
		page.addProperty("total", mine.size());
		page.add("rows", rows);
		return page;
	}

	/** A course with userIds is open to those users only. */
	static boolean openTo(JsonObject course, String userId) {
		return !course.has("userIds") || course.getAsJsonArray("userIds").contains(new JsonPrimitive(userId));
	}
}
