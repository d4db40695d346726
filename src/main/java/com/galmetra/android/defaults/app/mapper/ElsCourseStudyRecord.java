package com.galmetra.android.defaults.app.mapper;

/**
 * 课件学习记录（同步接口）（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class ElsCourseStudyRecord {
}
