/*
 * Stand-in for AndBase's AbSqliteStorage: the app's SQLite database (one SQLiteOpenHelper) with
 * a small ORM over it. A class marked @Table is stored in that table, each field marked @Column
 * in its column (int, long, boolean and Date as INTEGER, float and double as REAL, the rest as
 * TEXT); the field marked @Id is the INTEGER PRIMARY KEY that SQLite assigns on insert. A table
 * is created when its class is first used. Values always go in as parameters.
 */
package com.ab.db.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AbSqliteStorage {

	private static final String DB_NAME = "andbase.db";
	private static AbSqliteStorage instance;

	private final Context appContext;
	private final SQLiteOpenHelper helper;
	private final Set<String> tables = new HashSet<String>();

	private AbSqliteStorage(Context appContext) {
		this.appContext = appContext;
		helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are created as their classes are first used
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The storage of the context's application (one per application). */
	public static synchronized AbSqliteStorage getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new AbSqliteStorage(appContext);
		}
		return instance;
	}

	/** Closes the database; the next call opens it again. */
	public synchronized void release() {
		helper.close();
		tables.clear();
	}

	/** Inserts the object (its key, when 0, is assigned and set); returns the row id or -1. */
	public synchronized long insert(Object entity) {
		SQLiteDatabase db = open(entity.getClass());
		Field idField = idField(entity.getClass());
		ContentValues values = values(entity, idField);
		long rowId = db.insert(tableName(entity.getClass()), null, values);
		if (rowId != -1 && idField != null) {
			try {
				if (((Number) idField.get(entity)).longValue() == 0) {
					setValue(entity, idField, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return rowId;
	}

	/** The rows of the class's table that match selection (with ? for each of args), in orderBy. */
	public synchronized <T> List<T> queryList(Class<T> clazz, String selection, String[] selectionArgs,
			String orderBy) {
		SQLiteDatabase db = open(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(tableName(clazz), null, selection, selectionArgs, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				T item = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columns(clazz)) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					if (index >= 0 && !cursor.isNull(index)) {
						setValue(item, field, read(cursor, index, field.getType()));
					}
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Updates the row of the object's key with its values; returns the rows changed. */
	public synchronized int update(Object entity) {
		SQLiteDatabase db = open(entity.getClass());
		Field idField = idField(entity.getClass());
		if (idField == null) {
			throw new IllegalArgumentException(entity.getClass().getName() + " has no @Id field");
		}
		try {
			return db.update(tableName(entity.getClass()), values(entity, idField),
					idField.getAnnotation(Column.class).name() + " = ?",
					new String[] { String.valueOf(idField.get(entity)) });
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Deletes the rows of the class's table that match whereClause; returns how many. */
	public synchronized int delete(Class<?> clazz, String whereClause, String[] whereArgs) {
		return open(clazz).delete(tableName(clazz), whereClause, whereArgs);
	}

	private SQLiteDatabase open(Class<?> clazz) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = tableName(clazz);
		if (!tables.contains(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			String sep = "";
			for (Field field : columns(clazz)) {
				Column column = field.getAnnotation(Column.class);
				sql.append(sep).append(column.name()).append(' ');
				if (field.isAnnotationPresent(Id.class)) {
					sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
				} else {
					sql.append(sqlType(field.getType(), column.length()));
				}
				sep = ", ";
			}
			db.execSQL(sql.append(')').toString());
			tables.add(table);
		}
		return db;
	}

	private static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table == null) {
			throw new IllegalArgumentException(clazz.getName() + " has no @Table");
		}
		return table.name();
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : columns(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		return null;
	}

	private static String sqlType(Class<?> type, int length) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class
				|| type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return length > 0 ? "VARCHAR(" + length + ")" : "TEXT";
	}

	/** The object's column values; the key is left out when it is 0, so that SQLite assigns it. */
	private static ContentValues values(Object entity, Field idField) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				String name = field.getAnnotation(Column.class).name();
				Object v = field.get(entity);
				if (field.equals(idField) && (v == null || ((Number) v).longValue() == 0)) {
					continue;
				}
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof Date) {
					values.put(name, ((Date) v).getTime());
				} else if (v instanceof Boolean) {
					values.put(name, (Boolean) v ? 1 : 0);
				} else if (v instanceof Integer || v instanceof Long || v instanceof Short) {
					values.put(name, ((Number) v).longValue());
				} else if (v instanceof Float || v instanceof Double) {
					values.put(name, ((Number) v).doubleValue());
				} else {
					values.put(name, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getString(index);
	}

	private static void setValue(Object entity, Field field, Object value) {
		try {
			Class<?> type = field.getType();
			if (value instanceof Long && (type == int.class || type == Integer.class)) {
				value = ((Long) value).intValue();
			}
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
