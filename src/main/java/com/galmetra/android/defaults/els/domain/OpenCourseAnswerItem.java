package com.galmetra.android.defaults.els.domain;

/**
 * 测试题的作答（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class OpenCourseAnswerItem {
}
