/*
 * Converts sign-in records into Calendar day-of-week numbers (1 for Sunday through 7 for Saturday)
 * in the device's default time zone, so callers can compare them with getCurrentDayOfWeek.
 */
package com.galmetra.android.defaults.home.util;

import com.galmetra.android.defaults.home.domain.DailySignInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 签到日期换算：一周内的签到记录与今天都以 Calendar.DAY_OF_WEEK 表示
 */
public class HomeUtil {

    public static List<Integer> getSignDaysNumByWeekInfo(List<DailySignInfo> dailySignInfos) {
        List<Integer> days = new ArrayList<Integer>();
        Calendar calendar = Calendar.getInstance();
        for (DailySignInfo info : dailySignInfos) {
            // Records without a sign time are skipped, so the result can be shorter than the
            // input; one Calendar instance is reused for every record.
            if (info.getSignTime() != null) {
                calendar.setTimeInMillis(info.getSignTime());
                days.add(calendar.get(Calendar.DAY_OF_WEEK));
            }
        }
        return days;
    }

    public static int getCurrentDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }
}
