/*
 * Price and description of a VIP course goods item, read by the detail screen.
 */
package com.galmetra.android.defaults.vip.domain;

/**
 * VIP课程的商品详情
 */
public class VipCourseDetailInfo {

	private String goodsPrice;
	private String goodsDesc;

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}
}
