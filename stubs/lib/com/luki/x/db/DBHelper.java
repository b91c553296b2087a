// Replacement of com.luki.x.db.DBHelper (XLibrary bean store): a real SQLite store with one table
// per bean class. Columns are the bean's instance fields, except those marked
// com.luki.x.db.annotation.Expose; numbers and strings get plain columns, any other field type is
// kept as Gson JSON. The @Unique field gets a UNIQUE column, so saving a bean with a stored key
// replaces that row; @TableVersion is part of the table name.
package com.luki.x.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.luki.x.db.annotation.Expose;
import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import cn.privono.app.StoneApp;

public class DBHelper {
    private static final String DB_NAME = "luki_x.db";

    private final Gson gson = new Gson();
    private final Set<String> createdTables = new HashSet<>();
    private SQLiteDatabase db;

    /**
     * Returns the first stored bean that matches the given one, or null. The match is on the
     * bean's unique field when it is set, otherwise on every set field (a new, untouched bean
     * matches any row).
     */
    public synchronized <T> T findByBean(T bean) {
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) bean.getClass();
        List<String> args = new ArrayList<>();
        String where = whereOf(bean, args);
        List<T> found = query(clazz, where, args.toArray(new String[0]), "1");
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Returns the stored beans that match the selection, or null when there are none.
     */
    public synchronized <T> List<T> selectBySelection(Class<T> clazz, DBSelection<T> selection) {
        List<T> found = query(clazz, selection == null ? null : selection.selection,
                selection == null ? null : selection.selectionArgs, null);
        return found.isEmpty() ? null : found;
    }

    /**
     * Inserts the bean, replacing a stored row with the same unique key. Returns 1 when saved.
     */
    public synchronized <T> int save(T bean) {
        if (bean == null) {
            return 0;
        }
        String table = ensureTable(bean.getClass());
        ContentValues values = new ContentValues();
        for (Field field : columns(bean.getClass())) {
            putValue(values, field, read(field, bean));
        }
        return database().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1 ? 0 : 1;
    }

    /**
     * Saves every bean in one transaction and returns how many were saved.
     */
    public synchronized <T> int save(List<T> beans) {
        if (beans == null) {
            return 0;
        }
        int count = 0;
        SQLiteDatabase database = database();
        database.beginTransaction();
        try {
            for (T bean : beans) {
                count += save(bean);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Deletes the rows that match the bean (see findByBean) and returns how many were deleted.
     */
    public synchronized <T> int delete(T bean) {
        if (bean == null) {
            return 0;
        }
        String table = ensureTable(bean.getClass());
        List<String> args = new ArrayList<>();
        String where = whereOf(bean, args);
        return database().delete(table, where, args.toArray(new String[0]));
    }

    public synchronized <T> int delete(List<T> beans) {
        if (beans == null) {
            return 0;
        }
        int count = 0;
        for (T bean : beans) {
            count += delete(bean);
        }
        return count;
    }

    private SQLiteDatabase database() {
        if (db == null) {
            Context context = StoneApp.getAppContext();
            db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    // Tables are made per bean class on first use.
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return db;
    }

    private String ensureTable(Class<?> clazz) {
        TableVersion version = clazz.getAnnotation(TableVersion.class);
        String table = clazz.getName().replace('.', '_').replace('$', '_') + "_" + (version == null ? 0 : version.value());
        if (!createdTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            boolean first = true;
            for (Field field : columns(clazz)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                if (field.isAnnotationPresent(Unique.class)) {
                    sql.append(" UNIQUE");
                }
            }
            sql.append(')');
            database().execSQL(sql.toString());
            createdTables.add(table);
        }
        return table;
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String limit) {
        String table = ensureTable(clazz);
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(clazz);
        Cursor cursor = database().query(table, null, where, args, null, null, null, limit);
        try {
            while (cursor.moveToNext()) {
                T bean = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        write(field, bean, cursorValue(cursor, index, field));
                    }
                }
                result.add(bean);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Builds the WHERE clause for a bean: its unique field when that is set, else every set field.
     * A field is set when its value differs from the one a new bean of the class starts with.
     * Returns null (all rows) when nothing is set.
     */
    private String whereOf(Object bean, List<String> args) {
        List<Field> fields = columns(bean.getClass());
        Object fresh = newInstance(bean.getClass());
        for (Field field : fields) {
            if (field.isAnnotationPresent(Unique.class) && !Objects.equals(read(field, bean), read(field, fresh))) {
                args.add(sqlArg(field, read(field, bean)));
                return quote(field.getName()) + "=?";
            }
        }
        StringBuilder where = new StringBuilder();
        for (Field field : fields) {
            Object value = read(field, bean);
            if (!Objects.equals(value, read(field, fresh))) {
                if (where.length() > 0) {
                    where.append(" AND ");
                }
                if (value == null) {
                    where.append(quote(field.getName())).append(" IS NULL");
                } else {
                    where.append(quote(field.getName())).append("=?");
                    args.add(sqlArg(field, value));
                }
            }
        }
        return where.length() == 0 ? null : where.toString();
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Expose.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (isInteger(type)) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /** Column names are quoted, so a field may be called like an SQL keyword. */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class;
    }

    private String sqlArg(Field field, Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Number || value instanceof String) {
            return String.valueOf(value);
        }
        return gson.toJson(value, field.getGenericType());
    }

    private void putValue(ContentValues values, Field field, Object value) {
        String name = quote(field.getName());
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(name, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else {
            values.put(name, gson.toJson(value, field.getGenericType()));
        }
    }

    private Object cursorValue(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        return gson.fromJson(cursor.getString(index), field.getGenericType());
    }

    private static Object read(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object bean, Object value) {
        try {
            field.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no empty constructor in " + clazz, e);
        }
    }
}
