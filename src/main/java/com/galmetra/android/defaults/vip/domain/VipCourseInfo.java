/*
 * One VIP course goods item, Serializable so it can travel as an Intent extra. The detail screen
 * reads its id, title, introduction and picture.
 */
package com.galmetra.android.defaults.vip.domain;

import java.io.Serializable;

/**
 * 当前用户购买的一门VIP课程（商品），经 Intent 传给详情页
 */
public class VipCourseInfo implements Serializable {

	/**
	 * Sent as goodsId in the goods detail request.
	 */
	private String goodsId;
	private String goodsTitle;
	private String introduce;
	private String goodsPic;
	/** 删除（自助取消）时用的订单项和兑换码项 */
	private String orderItemId;
	private String codeItemId;

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public String getOrderItemId() {
		return orderItemId;
	}

	public String getCodeItemId() {
		return codeItemId;
	}
}
