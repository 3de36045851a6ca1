/*
 * Stand-in for AndBase's AbActivity: a FragmentActivity whose setAbContentView shows the layout
 * and binds the fields marked @AbIocView (declared on the screen's own class and still null) to
 * their views and listeners.
 */
package com.ab.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import com.ab.view.ioc.AbIocEventListener;
import com.ab.view.ioc.AbIocView;

import java.lang.reflect.Field;

public class AbActivity extends FragmentActivity {

	public void setAbContentView(int layoutResID) {
		// Shows the layout on its own, while AndBase's AbActivity puts it below its own title bar
		// and above a bottom bar.
		setContentView(layoutResID);
		initIocView();
	}

	private void initIocView() {
		for (Field field : getClass().getDeclaredFields()) {
			AbIocView ioc = field.getAnnotation(AbIocView.class);
			if (ioc == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				if (field.get(this) != null) {
					continue;
				}
				View view = findViewById(ioc.id());
				field.set(this, view);
				if (view == null) {
					continue;
				}
				if (ioc.click().length() > 0) {
					view.setOnClickListener(new AbIocEventListener(this).click(ioc.click()));
				}
				if (ioc.longClick().length() > 0) {
					view.setOnLongClickListener(new AbIocEventListener(this).longClick(ioc.longClick()));
				}
				if (view instanceof AbsListView) {
					AbsListView list = (AbsListView) view;
					if (ioc.itemClick().length() > 0) {
						list.setOnItemClickListener(new AbIocEventListener(this).itemClick(ioc.itemClick()));
					}
					if (ioc.itemLongClick().length() > 0) {
						list.setOnItemLongClickListener(new AbIocEventListener(this).itemLongClick(ioc.itemLongClick()));
					}
					if (ioc.select().selected().length() > 0) {
						list.setOnItemSelectedListener(new AbIocEventListener(this)
								.select(ioc.select().selected()).noSelect(ioc.select().noSelected()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
