package com.galmetra.android.defaults.els.constants;

/**
 * 课件分类（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class ElsCategory {
}
