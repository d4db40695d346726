/*
 * Server stand-in: the search part's endpoint. searchByKeyword filters the seed's
 * knowledge (data.knowledge), courses (data.courses), micro courses (data.microCourses) and
 * subjects (data.subjects) by the keyword in their titles, for each type asked for (types joined
 * by '|'), and answers one page of each (Page semantics) under km, course, micro and subject.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer.ApiError;
import stubs.server.StubServer.Request;

class SearchEndpoints {

	/** type -> answer field, seed array, title field */
	private static final String[][] TYPES = {
			{"KM", "km", "knowledge", "title"},
			{"COURSE", "course", "courses", "courseTitle"},
			{"MICRO", "micro", "microCourses", "title"},
			{"SUBJECT", "subject", "subjects", "title"}};

	static void register(StubServer server) {
		server.route("v1/search/searchByKeyword.html", request -> search(server, request));
	}

	private static Object search(StubServer server, Request request) throws ApiError {
		String userId = request.user().get("userId").getAsString();
		JsonObject page = request.json("page", JsonObject.class);
		int pageNo = page.get("pageNo").getAsInt();
		int pageSize = page.get("pageSize").getAsInt();
		String keyword = request.param("keyword") == null ? "" : request.param("keyword");
		List<String> types = Arrays.asList(String.valueOf(request.param("searchType")).split("\\|"));
		JsonObject answer = new JsonObject();
		for (String[] type : TYPES) {
			if (!types.contains(type[0])) {
				continue;
			}
			List<JsonObject> found = new ArrayList<>();
			for (JsonElement element : server.data.getAsJsonArray(type[2])) {
				String title = element.getAsJsonObject().get(type[3]).getAsString();
				if (title.contains(keyword) && CoursesEndpoints.openTo(element.getAsJsonObject(), userId)) {
					JsonObject item = new JsonObject();
					item.add("id", element.getAsJsonObject().get("id"));
					item.addProperty("title", title);
					found.add(item);
				}
			}
			JsonArray rows = new JsonArray();
			for (int i = (pageNo - 1) * pageSize; i < Math.min(pageNo * pageSize, found.size()); i++) {
				rows.add(found.get(i));
			}
			JsonObject result = new JsonObject();
			result.addProperty("pageNo", pageNo);
			result.addProperty("pageSize", pageSize);
			result.addProperty("total", found.size());
			result.add("rows", rows);
			answer.add(type[1], result);
		}
		return answer;
	}
}
