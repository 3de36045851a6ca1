package com.fennovo.dsdx.activity;

import android.os.Bundle;

/**
 * The big picture of one image, given by its URL in the "imgurl" extra: ShowBigPic with that
 * single picture.
 */
public class ShowBigPictrue extends ShowBigPic {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("resUrl", new String[] { getIntent().getStringExtra("imgurl") });
		super.onCreate(savedInstanceState);
	}
}
