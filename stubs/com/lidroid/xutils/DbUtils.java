/*
 * Stand-in for xUtils 2's DbUtils (not served by any registry), on Android's SQLite.
 * An entity's table is named after its class and holds a column for each of its fields;
 * an int field "id" is the auto-increment key. Values go in as SQL parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String DB_NAME = "xUtils.db";
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** One open database for each database file, as xUtils keeps it. */
	public static synchronized DbUtils create(Context context) {
		String path = context.getApplicationContext().getDatabasePath(DB_NAME).getPath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.database.isOpen()) {
			dbUtils = new DbUtils(context.getApplicationContext().openOrCreateDatabase(DB_NAME,
					Context.MODE_PRIVATE, null));
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	public void save(Object entity) throws DbException {
		try {
			createTableIfNotExist(entity.getClass());
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field field : columns(entity.getClass())) {
				if (field.getName().equals("id")) {
					idField = field;
					continue;
				}
				Object value = field.get(entity);
				values.put(field.getName(), value == null ? null : value.toString());
			}
			long id = database.insertOrThrow(tableName(entity.getClass()), null, values);
			if (idField != null) {
				idField.setInt(entity, (int) id);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		List<T> result = new ArrayList<T>();
		try {
			// The table is created when it is missing, so a type that was never saved gives an
			// empty list here, where xUtils 2 returns null for a table that does not exist.
			createTableIfNotExist(entityType);
			Cursor cursor = database.query(tableName(entityType), null, null, null, null, null,
					"id");
			try {
				while (cursor.moveToNext()) {
					T entity = entityType.getDeclaredConstructor().newInstance();
					for (Field field : columns(entityType)) {
						int index = cursor.getColumnIndex(field.getName());
						if (cursor.isNull(index)) {
							continue;
						}
						if (field.getType() == int.class) {
							field.setInt(entity, cursor.getInt(index));
						} else if (field.getType() == long.class) {
							field.setLong(entity, cursor.getLong(index));
						} else {
							field.set(entity, cursor.getString(index));
						}
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			// Creating the table first means a delete on a type that was never saved runs against
			// an empty table, where xUtils 2 returns without touching the database.
			createTableIfNotExist(entityType);
			database.delete(tableName(entityType), "id = ?",
					new String[] { String.valueOf(idValue) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> entityType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(tableName(entityType)).append(" (");
		String separator = "";
		for (Field field : columns(entityType)) {
			sql.append(separator).append('"').append(field.getName()).append('"');
			if (field.getName().equals("id")) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (field.getType() == int.class || field.getType() == long.class) {
				sql.append(" INTEGER");
			} else {
				sql.append(" TEXT");
			}
			separator = ", ";
		}
		database.execSQL(sql.append(")").toString());
	}

	private static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : entityType.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
