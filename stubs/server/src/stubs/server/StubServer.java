/*
 * Server stand-in: a small HTTP server on loopback, JDK com.sun.net.httpserver and Gson.
 * Data comes from one seed file (server-seed.json) and is kept in memory, with the sessions.
 * Each endpoint is a route path -> Handler; a handler returns the object written as JSON
 * (null: empty body; a byte[]: a PNG image) or throws ApiError, written as HTTP 400 {"errorCode","cause","data"}.
 * Start: java -cp <test classes>:<gson jar> stubs.server.StubServer <port>
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

	public static final Gson GSON = new Gson();

	/** One endpoint. */
	public interface Handler {
		Object handle(Request request) throws ApiError;
	}

	/** An answer with status 400 and body {"errorCode","cause","data"}. */
	public static class ApiError extends Exception {
		final String errorCode;
		final String data;

		public ApiError(String errorCode, String cause, String data) {
			super(cause);
			this.errorCode = errorCode;
			this.data = data;
		}
	}

	/** A request's query parameters and its session. */
	public class Request {
		private final Map<String, List<String>> params = new HashMap<>();

		Request(String rawQuery) {
			if (rawQuery == null) {
				return;
			}
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
			}
		}

		/** The first value of a parameter, or null. */
		public String param(String name) {
			List<String> values = params.get(name);
			return values == null ? null : values.get(0);
		}

		/** Every value of a parameter (a List @Query comes as repeated values). */
		public List<String> params(String name) {
			return params.getOrDefault(name, new ArrayList<>());
		}

		/** An object parameter, sent as its Gson JSON text (Page, QueryCondition, maps ...), or null. */
		public <T> T json(String name, Type type) {
			String value = param(name);
			return value == null ? null : GSON.fromJson(value, type);
		}

		/** The signed-in user of eln_session_id. */
		public JsonObject user() throws ApiError {
			JsonObject user = sessions.get(param("eln_session_id"));
			if (user == null) {
				throw new ApiError("uc.session.invalid", "登录已失效，请重新登录", null);
			}
			return user;
		}
	}

	/** The seed data, changed in place by the endpoints. */
	public final JsonObject data;
	/** session id -> user (an object of data.users) */
	public final Map<String, JsonObject> sessions = new HashMap<>();
	private final Map<String, Handler> routes = new HashMap<>();
	/** The port it listens on, once started. */
	int port;

	public StubServer(JsonObject data) {
		this.data = data;
		LoginEndpoints.register(this);
		AppsEndpoints.register(this);
		CoursesEndpoints.register(this);
		UcEndpoints.register(this);
		SearchEndpoints.register(this);
		HomeEndpoints.register(this);
	}

	/** Adds an endpoint; path as in the app's Retrofit services, e.g. "v1/uc/session/login.html". */
	public void route(String path, Handler handler) {
		routes.put("/" + path, handler);
	}

	public String newSession(JsonObject user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, user);
		return id;
	}

	/** Starts on loopback; port 0 takes a free port. Returns the port. */
	public int start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::dispatch);
		http.start();
		this.port = http.getAddress().getPort();
		// the seed's links name the default port; a server on another port answers with its own
		JsonObject own = GSON.fromJson(GSON.toJson(data).replace("//localhost:8080/", "//localhost:" + this.port + "/"), JsonObject.class);
		own.entrySet().forEach(entry -> data.add(entry.getKey(), entry.getValue()));
		return this.port;
	}

	/** The seed file from the class path. */
	public static JsonObject seed() {
		try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/server-seed.json"), StandardCharsets.UTF_8)) {
			return GSON.fromJson(reader, JsonObject.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// one request at a time (the HttpServer's own thread), so the data needs no locks
	private void dispatch(HttpExchange exchange) throws IOException {
		Handler handler = routes.get(exchange.getRequestURI().getPath());
		int status = 200;
		String body;
		byte[] image = null;
		if (handler == null && exchange.getRequestURI().getPath().startsWith("/img/")) {
			// the seed's cover and news images: one plain placeholder
			image = UcEndpoints.png(java.awt.Color.LIGHT_GRAY);
			body = "";
		} else if (handler == null) {
			status = 404;
			body = "";
		} else {
			try {
				Object result = handler.handle(new Request(exchange.getRequestURI().getRawQuery()));
				image = result instanceof byte[] ? (byte[]) result : null;
				body = result == null || image != null ? "" : GSON.toJson(result);
			} catch (ApiError e) {
				status = 400;
				JsonObject error = new JsonObject();
				error.addProperty("errorCode", e.errorCode);
				error.addProperty("cause", e.getMessage());
				error.addProperty("data", e.data);
				body = GSON.toJson(error);
			} catch (RuntimeException e) {
				status = 500;
				body = String.valueOf(e);
			}
		}
		byte[] bytes = image != null ? image : body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", image != null ? "image/png" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = new StubServer(seed()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("server stand-in on localhost:" + port);
	}
}
