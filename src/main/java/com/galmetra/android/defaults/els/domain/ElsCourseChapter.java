package com.galmetra.android.defaults.els.domain;

/**
 * 课件章节及条目（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class ElsCourseChapter {
}
