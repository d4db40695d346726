package com.galmetra.android.defaults.els.domain;

/**
 * 我选的课件的同步结果（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class ElsMobileCourseSyncResult {
}
