/*
 * One sign-in record read through getters; both values are boxed and may be null.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 一次签到：签到时间（毫秒）与得到的积分
 */
public class DailySignInfo {
    private Long signTime;
    private Integer score;

    public Long getSignTime() {
        return signTime;
    }

    public Integer getScore() {
        return score;
    }
}
