/*
 * Carries only the name of one row of promotion capital details, readable but never set from code.
 */
package com.fennovo.dsdx.model.news;

/**
 * 促销活动资金明细的一行
 */
public class PromotionCapitalModel {

	private String name;

	public String getName() {
		return name;
	}
}
