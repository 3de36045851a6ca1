/*
 * Stand-in for AndBase's AbIocView: marks a field to be bound to the view of the given id, with
 * the names of the methods (of the screen) that its click, long click, item click, item long click
 * and item selection call. MsLActivity.initIocView and AbActivity read it.
 */
package com.ab.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AbIocView {

	int id();

	String click() default "";

	String longClick() default "";

	String itemClick() default "";

	String itemLongClick() default "";

	AbIocSelect select() default @AbIocSelect(selected = "");
}
