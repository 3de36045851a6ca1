/*
 * Keeps every Activity passed to addActivity in one shared stack. currentActivity walks the stack,
 * drops finishing or destroyed entries, and reports whether a live Activity of the given class is
 * left. Both methods lock the instance.
 */
package com.fennovo.dsdx.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈，用来判断某个页面是否还在
 */
public class AppManager {

	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 栈中是否有 cls 类的、还没有结束的 Activity；已结束的顺便移出栈
	 */
	public synchronized boolean currentActivity(Class<?> cls) {
		boolean found = false;
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.isFinishing() || activity.isDestroyed()) {
				it.remove();
			} else if (activity.getClass().equals(cls)) {
				found = true;
			}
		}
		return found;
	}
}
