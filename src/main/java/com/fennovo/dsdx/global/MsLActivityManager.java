/*
 * Process-wide registry of open activities, used to close every screen except one. Adding and
 * removing are synchronized and ignore duplicates. clearOtherAllActivity takes the other
 * activities out of the stack first and then finishes them.
 */
package com.fennovo.dsdx.global;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的 MsLActivity 栈：onCreate 加入，finish 移除
 */
public class MsLActivityManager {

	private static MsLActivityManager instance;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	private MsLActivityManager() {
	}

	public static synchronized MsLActivityManager getInstance() {
		if (instance == null) {
			instance = new MsLActivityManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// The contains check keeps an activity that registers twice from being listed twice.
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束栈中除 activity 之外的所有 Activity
	 */
	public void clearOtherAllActivity(Activity activity) {
		List<Activity> others = new ArrayList<Activity>();
		synchronized (this) {
			for (Activity a : activityStack) {
				if (a != activity) {
					others.add(a);
				}
			}
			activityStack.removeAll(others);
		}
		// Finishing runs on a copy outside the lock, so removeActivity calls made while finishing
		// neither block on the lock nor change the list being iterated. Activities already
		// finishing are skipped.
		for (Activity a : others) {
			if (!a.isFinishing()) {
				a.finish();
			}
		}
	}
}
