package com.galmetra.android.defaults.app.mapper;

/**
 * 课件 sco 信息（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class ElsScoInfo {
}
