/*
 * Appends the session id, company code and source to a link's query string and keeps any part
 * after # unchanged.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;

public class LinkUtil {

	/**
	 * 在 H5 链接的查询串（# 之前）加上 eln_session_id、corp_code 与来源 from，# 之后的路由不变。
	 * 例：http://h/index.do#/myKm -> http://h/index.do?eln_session_id=s&corp_code=c&from=STUDY#/myKm
	 */
	public static String getFormatLink(String link, String from) {
		String route = "";
		int hash = link.indexOf('#');
		if (hash >= 0) {
			route = link.substring(hash);
			link = link.substring(0, hash);
		}
		StringBuilder builder = new StringBuilder(link);
		if (link.indexOf('?') < 0) {
			builder.append('?');
		} else if (!link.endsWith("?") && !link.endsWith("&")) {
			builder.append('&');
		}
		// Values are appended as they are, without encoding, and a null session id becomes the
		// text null.
		builder.append("eln_session_id=").append(MainApplication.getSessionId());
		builder.append("&corp_code=").append(MainApplication.getCorpCode());
		builder.append("&from=").append(from);
		return builder.append(route).toString();
	}
}
