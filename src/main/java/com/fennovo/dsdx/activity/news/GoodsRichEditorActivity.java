/*
 * Edits the goods body text in a plain EditText: onCreate fills it from the "goods_body" extra,
 * and SaveClick returns the field text under the same key with RESULT_OK.
 */
package com.fennovo.dsdx.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.fennovo.dsdx.R;
import com.fennovo.dsdx.custom.view.MsLTitleBar;
import com.fennotro.activity.MsLActivity;

/**
 * 编辑商品详情: edits the goods body (its HTML text) given in the "goods_body" extra and hands it
 * back under the same key.
 */
public class GoodsRichEditorActivity extends MsLActivity {

	@AbIocView(id = R.id.et_goods_body)
	EditText et_goods_body;
	/**
	 * The click attribute binds this button to SaveClick by name.
	 */
	@AbIocView(click = "SaveClick", id = R.id.btn_save_body)
	Button btn_save_body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_goods_richeditor);
		MsLTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("商品详情");
		mAbTitleBar.setTitleTextSize(38);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		String body = getIntent().getStringExtra("goods_body");
		// Without the extra the field stays empty, and saving then returns an empty string.
		if (body != null) {
			et_goods_body.setText(body);
		}
	}

	public void SaveClick(View v) {
		Intent intent = new Intent();
		// The text is not trimmed, so spaces and line breaks in the body come back unchanged.
		intent.putExtra("goods_body", et_goods_body.getText().toString());
		// The result is set only here; leaving any other way gives the caller no "goods_body".
		setResult(RESULT_OK, intent);
		finish();
	}
}
