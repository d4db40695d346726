/*
 * Wraps the single sign-on call in a lazy Observable that runs synchronously when subscribed. It
 * reuses SessionUtil.execute, so error handling and session storage match password login.
 */
package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;

import java.util.concurrent.Callable;

import rx.Observable;

public class SsoSessionUtil {

	/**
	 * 单点登录（签名见 SessionService.ssoLogin），订阅时同步请求，成功后 MainApplication 保存会话id
	 */
	public static Observable<String> getSessionId(final String corpCode, final String loginName, final String sign, final Long timestamp) {
		return Observable.fromCallable(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return SessionUtil.execute(ServiceManager.getCallService(SessionService.class)
						.ssoLogin(corpCode, loginName, sign, timestamp));
			}
		});
	}
}
