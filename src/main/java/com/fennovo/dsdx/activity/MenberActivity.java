package com.fennovo.dsdx.activity;

/**
 * 我的订阅: the membership subscription page of the user's store, shown like the sign-in page.
 */
public class MenberActivity extends UserSignActivity {

	@Override
	protected String getPage() {
		return "menber.aspx";
	}

	@Override
	protected String getPageTitle() {
		return "我的订阅";
	}
}
