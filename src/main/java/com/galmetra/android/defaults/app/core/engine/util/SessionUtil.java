/*
 * Wraps the password login in a lazy Observable that runs the HTTP call synchronously on the
 * subscribing thread when subscribed. The session id from a successful response is stored in
 * MainApplication. The shared execute step is also used by single sign-on.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;

import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observable;

public class SessionUtil {

	/**
	 * 登录（带登录页输入的验证码 LoginActivity.VALIDATE_CODE_VALUE 与客户端信息），订阅时同步请求；成功后 MainApplication 保存会话id并发出它，失败时发出 HttpException
	 */
	public static Observable<String> getSessionId(final String corpCode, final String loginName, final String password) {
		return Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				// The call is built inside call(), so the captcha value is read from LoginActivity
				// at subscription time, not when getSessionId is invoked.
				return execute(ServiceManager.getCallService(SessionService.class)
						.login(corpCode, loginName, password, LoginActivity.VALIDATE_CODE_VALUE,
								AppClientInfoUtil.getAppClientInfo()));
			}
		});
	}

	/**
	 * Any non-2xx response is thrown as HttpException and reaches the subscriber's onError. Only a
	 * successful body is stored and returned.
	 */
	static String execute(Call<String> call) throws Exception {
		Response<String> response = call.execute();
		if (!response.isSuccessful()) {
			throw new HttpException(response);
		}
		// Stored before returning, so anything reacting to the emitted id already sees it in
		// MainApplication.
		MainApplication.setSessionId(response.body());
		return response.body();
	}
}
