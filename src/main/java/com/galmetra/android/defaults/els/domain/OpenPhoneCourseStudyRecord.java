package com.galmetra.android.defaults.els.domain;

/**
 * 手机课件学习记录（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class OpenPhoneCourseStudyRecord {
}
