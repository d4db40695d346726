package com.galmetra.android.defaults.els.domain;

/**
 * 测试/考试/评估试卷（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class OpenCoursePaper {
}
