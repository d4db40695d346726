/*
 * Maps an error from an Rx chain to an AppErrorInfo. It prefers the server's JSON error body, then
 * the HTTP status, then a network message, and finally the exception's class name.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.HttpException;

public class ThrowableUtil {

	/**
	 * 接口错误（HTTP 400，响应体 {"errorCode","cause","data"}）转为 AppErrorInfo；
	 * 网络不通时 cause 说明网络错误
	 */
	public static AppErrorInfo throwableToAppErrorInfo(Throwable throwable) {
		if (throwable instanceof HttpException) {
			HttpException httpException = (HttpException) throwable;
			try {
				// A body that is empty, is not JSON, or has no errorCode falls through to the
				// status-based info below.
				AppErrorInfo info = new Gson().fromJson(httpException.response().errorBody().string(), AppErrorInfo.class);
				if (info != null && info.getErrorCode() != null) {
					return info;
				}
			} catch (Exception e) {
				// 不是错误 JSON，按 HTTP 状态处理
			}
			// For example, a 500 with an HTML body gives errorCode "500" and the exception's
			// message as cause.
			return create(String.valueOf(httpException.code()), httpException.getMessage());
		}
		if (throwable instanceof IOException) {
			// This check comes after HttpException. Connection failures and timeouts are
			// IOExceptions and get the fixed code network.error with a localized message.
			return create("network.error", MainApplication.getInstance().getString(R.string.app_network_error));
		}
		// Any other throwable, such as a NullPointerException, uses its simple class name as the
		// code.
		return create(throwable.getClass().getSimpleName(), throwable.getMessage());
	}

	private static AppErrorInfo create(String errorCode, String cause) {
		AppErrorInfo info = new AppErrorInfo();
		info.setErrorCode(errorCode);
		info.setCause(cause);
		return info;
	}
}
