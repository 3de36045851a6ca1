/*
 * Stand-in for AndBase's AbIocSelect: the names of the methods that an AbIocView's item
 * selection and its clearing call.
 */
package com.ab.view.ioc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AbIocSelect {

	String selected();

	String noSelected() default "";
}
