/*
 * Stand-in for AndBase's ORM annotation Table: the SQLite table that a class is stored in
 * (read by AbSqliteStorage).
 */
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {

	String name();
}
