/*
 * Builds the app's Retrofit lazily and rebuilds it whenever the base URL made from the protocol
 * and the current host stops matching, so a host change applies from the next service fetch. Each
 * request passes an interceptor that appends the session id and corp code from MainApplication as
 * query parameters when set. They are read at send time, so login changes apply without a rebuild.
 * Object-typed query values are sent as JSON text, bodies go through Gson, and the RxJava adapter
 * serves Observable methods.
 */
package com.galmetra.android.defaults.app.core.engine.engine;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口服务：Retrofit，基地址 protocol + host + "/"，每个请求带 eln_session_id 与 corp_code
 */
public class ServiceManager {

	private static final Gson GSON = new Gson();
	private static Retrofit retrofit;

	/** 方法返回 rx.Observable 的服务 */
	public static <T> T getService(Class<T> service) {
		// A service object keeps the Retrofit it was created from, so fetch it again after a host
		// change.
		return getRetrofit().create(service);
	}

	/** 方法返回 retrofit2.Call 的服务（在工作线程里 execute） */
	public static <T> T getCallService(Class<T> service) {
		return getRetrofit().create(service);
	}

	/** host 是设置，改变后重建 */
	private static synchronized Retrofit getRetrofit() {
		String baseUrl = GlobalH5UrlDefine.protocol + AppEnvConstants.host + "/";
		// synchronized so two threads cannot build two clients at once; the comparison against the
		// stored base URL is what triggers a rebuild after the host changes.
		if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
			OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request request = chain.request();
					HttpUrl.Builder url = request.url().newBuilder();
					// Values that are null are left out, e.g. before login a request carries
					// neither parameter.
					if (MainApplication.getSessionId() != null) {
						url.addQueryParameter("eln_session_id", MainApplication.getSessionId());
					}
					if (MainApplication.getCorpCode() != null) {
						url.addQueryParameter("corp_code", MainApplication.getCorpCode());
					}
					return chain.proceed(request.newBuilder().url(url.build()).build());
				}
			}).build();
			retrofit = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.client(client)
					.addConverterFactory(new JsonQueryConverterFactory())
					.addConverterFactory(GsonConverterFactory.create(GSON))
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build();
		}
		return retrofit;
	}

	/** 对象类型的 @Query 参数（Page、QueryCondition、Map ...）以 Gson JSON 文本发送 */
	private static class JsonQueryConverterFactory extends Converter.Factory {
		@Override
		public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
			// This factory is added first, so Retrofit asks it first when turning a @Query or
			// similar parameter into a string. Simple types are declined and fall back to their
			// default text, e.g. an int 2 gives "2". Any other object, e.g. a Map {a=1}, is sent
			// as the JSON {"a":1}.
			Class<?> raw = getRawType(type);
			if (raw.isPrimitive() || raw.isEnum() || raw == String.class || raw == Boolean.class
					|| raw == Character.class || Number.class.isAssignableFrom(raw)) {
				return null;
			}
			return new Converter<Object, String>() {
				@Override
				public String convert(Object value) {
					return GSON.toJson(value);
				}
			};
		}
	}
}
