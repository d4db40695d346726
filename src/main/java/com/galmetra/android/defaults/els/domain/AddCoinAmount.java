package com.galmetra.android.defaults.els.domain;

/**
 * 积分变动记录（ElsService 的类型；这一部分的代码不读它的成员）
 */
public class AddCoinAmount {
}
