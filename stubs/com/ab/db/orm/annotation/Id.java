/*
 * Stand-in for AndBase's ORM annotation Id: marks the field of the table's key, an integer that
 * SQLite assigns on insert (read by AbSqliteStorage).
 */
package com.ab.db.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
