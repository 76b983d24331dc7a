// Stand-in replacing xUtils' DbUtils: keeps plain objects in SQLite, one table per class, one column per field.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	public static class DaoConfig {
		private final Context context;
		private String dbName = "app.db";
		private int dbVersion = 1;
		private String dbDir;

		public DaoConfig(Context context) {
			this.context = context;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		/** null keeps the app's default database folder. */
		public void setDbDir(String dbDir) {
			this.dbDir = dbDir;
		}
	}

	/** One open database per file, so repeated create calls share a connection. */
	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(DaoConfig config) {
		File file = config.dbDir != null ? new File(config.dbDir, config.dbName)
				: config.context.getDatabasePath(config.dbName);
		DbUtils utils = OPEN.get(file.getAbsolutePath());
		if (utils != null && utils.db.isOpen() && file.exists()) {
			return utils;
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		if (db.getVersion() != config.dbVersion) {
			db.setVersion(config.dbVersion);
		}
		utils = new DbUtils(db);
		OPEN.put(file.getAbsolutePath(), utils);
		return utils;
	}

	public void createTableIfNotExist(Class<?> type) throws DbException {
		List<Field> columns = columns(type);
		Field id = idField(columns);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
		for (int i = 0; i < columns.size(); i++) {
			Field f = columns.get(i);
			sql.append(i > 0 ? ", \"" : "\"").append(f.getName()).append("\" ")
					.append(f == id ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
		}
		try {
			db.execSQL(sql.append(')').toString());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> rows = query(selector, true);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, false);
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		return query(Selector.from(type), false);
	}

	/** A key of 0 inserts and writes the new row id back; any other key replaces that row. */
	public void saveOrUpdate(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		createTableIfNotExist(type);
		SQLiteStatement statement = null;
		try {
			List<Field> columns = columns(type);
			Field id = idField(columns);
			boolean insert = id != null && (id.get(entity) == null || ((Number) id.get(entity)).longValue() == 0);
			if (insert) {
				columns.remove(id);
			}
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			for (Field f : columns) {
				names.append(names.length() > 0 ? ", \"" : "\"").append(f.getName()).append('"');
				marks.append(marks.length() > 0 ? ", ?" : "?");
			}
			statement = db.compileStatement((insert ? "INSERT" : "INSERT OR REPLACE") + " INTO \"" + table(type)
					+ "\" (" + names + ") VALUES (" + marks + ")");
			for (int i = 0; i < columns.size(); i++) {
				bind(statement, i + 1, columns.get(i).get(entity));
			}
			long rowId = statement.executeInsert();
			if (insert) {
				if (id.getType() == int.class || id.getType() == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/** Deletes the row with the object's key. */
	public void delete(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		createTableIfNotExist(type);
		Field id = idField(columns(type));
		if (id == null) {
			throw new DbException("no id field in " + type.getName());
		}
		try {
			db.execSQL("DELETE FROM \"" + table(type) + "\" WHERE \"" + id.getName() + "\" = ?",
					new Object[] { id.get(entity) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, boolean first) throws DbException {
		Class<?> type = selector.getEntityType();
		// A missing table is created here, so a query on it gives an empty list or null; xUtils
		// returns null from findFirst and findAll when the table does not exist, without creating
		// it.
		createTableIfNotExist(type);
		String where = selector.getWhereClause();
		String sql = "SELECT * FROM \"" + table(type) + "\"" + (where == null ? "" : " WHERE " + where)
				+ (first ? " LIMIT 1" : "");
		List<T> rows = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selector.getWhereArgs());
			List<Field> columns = columns(type);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object row = constructor.newInstance();
				for (Field f : columns) {
					int i = cursor.getColumnIndex(f.getName());
					if (i >= 0 && !cursor.isNull(i)) {
						f.set(row, read(cursor, i, f.getType()));
					}
				}
				rows.add((T) row);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rows;
	}

	private static String table(Class<?> type) {
		// Tables are named by the simple class name here, and no @Table annotation is read; xUtils
		// uses the @Table name, or else the full class name with dots turned into underscores.
		return type.getSimpleName();
	}

	/** Non-static, non-transient fields of a stored type, superclass fields included. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
						&& sqlType(f.getType()) != null) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** The field marked @Id, else the field named "id", else null. */
	private static Field idField(List<Field> columns) {
		Field named = null;
		for (Field f : columns) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
			if ("id".equals(f.getName())) {
				named = f;
			}
		}
		return named;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return t == String.class || t.isEnum() ? "TEXT" : null;
	}

	private static void bind(SQLiteStatement statement, int index, Object value) {
		if (value == null) {
			statement.bindNull(index);
		} else if (value instanceof Boolean) {
			statement.bindLong(index, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			statement.bindDouble(index, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			statement.bindLong(index, ((Number) value).longValue());
		} else if (value instanceof Enum) {
			statement.bindString(index, ((Enum<?>) value).name());
		} else {
			statement.bindString(index, value.toString());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object read(Cursor cursor, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(i);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(i);
		}
		if (t == short.class || t == Short.class) {
			return cursor.getShort(i);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(i) != 0;
		}
		if (t == float.class || t == Float.class) {
			return cursor.getFloat(i);
		}
		if (t == double.class || t == Double.class) {
			return cursor.getDouble(i);
		}
		if (t.isEnum()) {
			return Enum.valueOf((Class) t, cursor.getString(i));
		}
		return cursor.getString(i);
	}
}
