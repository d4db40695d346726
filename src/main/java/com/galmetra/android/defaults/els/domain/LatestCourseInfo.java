package com.galmetra.android.defaults.els.domain;

/**
 * 最新需要完成的课件（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class LatestCourseInfo {
}
