package com.galmetra.android.defaults.me.domain;

/**
 * 用户的统计信息（VHallLiveService.getUserStatisticsNew）；本部分没有读取它的代码，故为空类
 */
public class UserStatistics {
}
