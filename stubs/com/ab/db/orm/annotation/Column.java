/*
 * Stand-in for AndBase's ORM annotation Column: the column that a field is stored in, with an
 * optional text length (read by AbSqliteStorage).
 */
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	String name();

	int length() default 0;
}
