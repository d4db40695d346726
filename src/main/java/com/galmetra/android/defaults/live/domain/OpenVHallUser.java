package com.galmetra.android.defaults.live.domain;

/**
 * 直播（微吼）接口 VHallLiveService 的数据类型；本部分没有读取它的代码，故为空类
 */
public class OpenVHallUser {
}
