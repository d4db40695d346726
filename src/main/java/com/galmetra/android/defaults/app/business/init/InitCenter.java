/*
 * The step run after login; initAfterLogin does nothing, so it can be called any number of times.
 */
package com.galmetra.android.defaults.app.business.init;

import android.content.Context;

/**
 * 登录后的初始化。完整应用在此为登录用户启动即时通讯、推送等服务；它们是本部分不重建的宿主（README），
 * 所以这里没有要启动的服务。
 */
public class InitCenter {

    public static void initAfterLogin(Context context) {
    }
}
