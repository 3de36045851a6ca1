package com.fennovo.dsdx.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments: a short view lookup in an inflated layout.
 */
public class BaseFragment extends Fragment {

	/** Finds the view with the given id in the given layout. */
	protected View $(int id, View v) {
		return v.findViewById(id);
	}
}
