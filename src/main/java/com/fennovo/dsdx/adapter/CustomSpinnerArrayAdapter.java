package com.fennovo.dsdx.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over an array of strings whose rows, closed and dropped down, show the text at
 * the given size (sp).
 */
public class CustomSpinnerArrayAdapter extends ArrayAdapter<String> {

	private final int textSize;

	public CustomSpinnerArrayAdapter(Context context, int resource, String[] objects, int textSize) {
		super(context, resource, objects);
		this.textSize = textSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return sized(super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return sized(super.getDropDownView(position, convertView, parent));
	}

	private View sized(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		return view;
	}
}
