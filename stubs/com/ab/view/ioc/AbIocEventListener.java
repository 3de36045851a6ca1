/*
 * Stand-in for AndBase's AbIocEventListener: a view listener that calls the method of the given
 * name on the handler (the screen), with the listener's own arguments:
 * click and longClick (View), itemClick, itemLongClick and select (AdapterView, View, int, long),
 * noSelect (AdapterView). The method may be declared in the handler's class or a superclass, with
 * any visibility; a long click counts as handled unless the method returns false.
 */
package com.ab.view.ioc;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AbIocEventListener implements View.OnClickListener, View.OnLongClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener {

	private final Object handler;
	private String clickMethod;
	private String longClickMethod;
	private String itemClickMethod;
	private String itemLongClickMethod;
	private String selectMethod;
	private String noSelectMethod;

	public AbIocEventListener(Object handler) {
		this.handler = handler;
	}

	public AbIocEventListener click(String method) {
		clickMethod = method;
		return this;
	}

	public AbIocEventListener longClick(String method) {
		longClickMethod = method;
		return this;
	}

	public AbIocEventListener itemClick(String method) {
		itemClickMethod = method;
		return this;
	}

	public AbIocEventListener itemLongClick(String method) {
		itemLongClickMethod = method;
		return this;
	}

	public AbIocEventListener select(String method) {
		selectMethod = method;
		return this;
	}

	public AbIocEventListener noSelect(String method) {
		noSelectMethod = method;
		return this;
	}

	@Override
	public void onClick(View v) {
		invoke(clickMethod, new Class<?>[] { View.class }, v);
	}

	@Override
	public boolean onLongClick(View v) {
		return !Boolean.FALSE.equals(invoke(longClickMethod, new Class<?>[] { View.class }, v));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		invoke(itemClickMethod, ITEM_ARGS, parent, view, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return !Boolean.FALSE.equals(invoke(itemLongClickMethod, ITEM_ARGS, parent, view, position, id));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		invoke(selectMethod, ITEM_ARGS, parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		invoke(noSelectMethod, new Class<?>[] { AdapterView.class }, parent);
	}

	private static final Class<?>[] ITEM_ARGS = { AdapterView.class, View.class, int.class, long.class };

	private Object invoke(String name, Class<?>[] types, Object... args) {
		if (name == null || name.length() == 0) {
			return null;
		}
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m.invoke(handler, args);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalStateException("no method " + name + " on " + handler.getClass().getName());
	}
}
