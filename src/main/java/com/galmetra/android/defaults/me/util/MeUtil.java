/*
 * Builds titles and H5 links for the "me" page, appending the saved language setting to each link.
 */
package com.galmetra.android.defaults.me.util;

import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

/**
 * “我的”页面上功能的标题和 H5 链接
 */
public class MeUtil {

    /**
     * H5 页面的语言参数，取自保存的 languageCookie（默认 zh_CN），以 & 开头，例："&local_=zh_CN"
     */
    public static String appendLanguageCookie() {
        // The suffix always starts with an ampersand, so the link it is appended to must already
        // carry a query string.
        return "&local_=" + TbcSharedpreferences.get("languageCookie", "zh_CN");
    }

    /**
     * 功能的标题：保存的应用名称，没有时为默认名称
     */
    public static String getFunctionTitle(String appCode) {
        return MobileAppUtil.getAppName(appCode);
    }

    /**
     * 移动端 H5 页面的链接：加上语言参数
     */
    public static String getWeiXinLink(String link) {
        // For example "p?id=1" becomes "p?id=1&local_=zh_CN" when no language is saved.
        return link + appendLanguageCookie();
    }
}
