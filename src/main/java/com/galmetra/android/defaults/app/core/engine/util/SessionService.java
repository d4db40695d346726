package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.uc.domain.AppClientInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 登录接口，返回会话id（SessionUtil、SsoSessionUtil 调用）
 */
public interface SessionService {

	/**
	 * 账号密码登录
	 *
	 * @param validateCode 验证码（连续输错密码后需要），没有时为空
	 * @param appClientInfo 客户端信息（设备id：绑定了设备的账号只能在该设备登录）
	 */
	@GET("v1/uc/session/login.html")
	Call<String> login(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
			@Query("password") String password, @Query("validateCode") String validateCode,
			@Query("appClientInfo") AppClientInfo appClientInfo);

	/**
	 * 单点登录
	 *
	 * @param sign 签名：md5(corpCode + loginName + timestamp + 公司的单点登录密钥) 的十六进制
	 */
	@GET("v1/uc/session/ssoLogin.html")
	Call<String> ssoLogin(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
			@Query("sign") String sign, @Query("timestamp") Long timestamp);
}
