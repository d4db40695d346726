package com.galmetra.android.defaults.app.business.constants;

/**
 * H5 链接的协议与路径，host 见 AppEnvConstants
 */
public class GlobalH5UrlDefine {

	/** 接口与 H5 页面的协议 */
	public static final String protocol = "http://";

	/** 移动端 H5 页面（/wx/html/front ...）的协议 */
	public static final String wxProtocol = "http://";

	/** 微课页面，路由写在 # 之后 */
	public static final String microUrl = "/wx/html/front/microCourse.do";
}
