package com.galmetra.android.defaults.app.business.constants;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * 服务器环境
 */
public class AppEnvConstants {

	/** TbcSharedpreferences 中保存环境列表页所选 host 的 key */
	public static final String HOST_KEY = "app_env_host";

	/** 服务器 host[:port]：环境列表页所选的，否则 R.array.app_env_hosts 的第一项 */
	public static String host = TbcSharedpreferences.get(HOST_KEY,
			MainApplication.getInstance().getResources().getStringArray(R.array.app_env_hosts)[0]);
}
