// Small working replacement of xUtils 2's DbUtils: an SQLite database of annotated entity
// classes over Android's own SQLiteDatabase (Context.openOrCreateDatabase). A class's table is
// @Table(name) (else the class name, dots made underscores); its columns are its fields and its
// superclasses' fields, except static ones, @Transient ones and types other than String,
// int/Integer, long/Long, double/Double, float/Float, boolean/Boolean (stored 1/0) and
// java.util.Date (stored as milliseconds); a column is named by @Column(column) or the field
// name. The key is the @Id field (else a field named "id" or "_id"); an int/long key without
// @NoAutoIncrement is INTEGER PRIMARY KEY AUTOINCREMENT. A table is created on its class's first
// use. Values always go to SQLite as bound arguments (ContentValues or selection arguments).
// Every failure comes out as DbException. As in xUtils, there is one instance per database name;
// create() opens the database again through the context it is given.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {

    private static final ConcurrentHashMap<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

    private static final ConcurrentHashMap<String, DbUtils> INSTANCES = new ConcurrentHashMap<String, DbUtils>();

    private SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();

    public static DbUtils create(Context context, String dbName) {
        DbUtils db = INSTANCES.get(dbName);
        if (db == null) {
            INSTANCES.putIfAbsent(dbName, new DbUtils());
            db = INSTANCES.get(dbName);
        }
        synchronized (db) {
            db.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            db.createdTables.clear();
        }
        return db;
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(Selector.from(entityType), "");
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            ContentValues values = new ContentValues();
            for (ColumnInfo column : table.columns) {
                if (column == table.id && table.autoIncrement && isUnsetKey(column.field.get(entity))) {
                    continue;
                }
                column.put(values, column.field.get(entity));
            }
            long rowId = database.insertWithOnConflict(quote(table.name), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) throw new DbException("could not save into " + table.name);
            if (table.autoIncrement && isUnsetKey(table.id.field.get(entity))) {
                Class<?> type = table.id.field.getType();
                if (type == int.class || type == Integer.class) {
                    table.id.field.set(entity, (int) rowId);
                } else {
                    table.id.field.set(entity, rowId);
                }
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) return;
        for (Object entity : entities) {
            saveOrUpdate(entity);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            deleteByKey(table, table.id.field.get(entity));
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public synchronized void deleteById(Class<?> entityType, Object idValue) throws DbException {
        try {
            deleteByKey(table(entityType), idValue);
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            database.delete(quote(table(entityType).name), null, null);
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        }
    }

    private void deleteByKey(TableInfo table, Object key) {
        if (key == null) {
            database.delete(quote(table.name), quote(table.id.name) + " IS NULL", null);
        } else {
            database.delete(quote(table.name), quote(table.id.name) + " = ?",
                    new String[]{ColumnInfo.toText(key)});
        }
    }

    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Cursor cursor = null;
        try {
            TableInfo table = table(selector.getEntityType());
            cursor = database.rawQuery(selector.toSql(table.name) + limit, selector.getWhereArgs());
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) table.constructor.newInstance();
                for (ColumnInfo column : table.columns) {
                    column.read(cursor, entity);
                }
                result.add(entity);
            }
            return result;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e.getMessage(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** The table of the class, created in this database on first use. */
    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = TABLES.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            TABLES.put(entityType, table);
        }
        if (!createdTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                ColumnInfo column = table.columns.get(i);
                if (i > 0) sql.append(", ");
                sql.append(quote(column.name)).append(' ').append(column.sqlType);
                if (column == table.id) {
                    sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(')');
            try {
                database.execSQL(sql.toString());
            } catch (Exception e) {
                throw new DbException(e.getMessage(), e);
            }
            createdTables.add(table.name);
        }
        return table;
    }

    private static boolean isUnsetKey(Object key) {
        return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
    }

    private static String quote(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    private static final class TableInfo {
        final String name;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        final ColumnInfo id;
        final boolean autoIncrement;
        final Constructor<?> constructor;

        TableInfo(Class<?> type) throws DbException {
            Table t = type.getAnnotation(Table.class);
            name = t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
            ColumnInfo key = null;
            ColumnInfo namedKey = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
                            || ColumnInfo.sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    ColumnInfo column = new ColumnInfo(field);
                    columns.add(column);
                    if (field.isAnnotationPresent(Id.class)) {
                        key = column;
                    } else if (field.getName().equals("id") || field.getName().equals("_id")) {
                        namedKey = column;
                    }
                }
            }
            id = key != null ? key : namedKey;
            if (id == null) throw new DbException("no id field in " + type.getName());
            Class<?> idType = id.field.getType();
            autoIncrement = !id.field.isAnnotationPresent(NoAutoIncrement.class)
                    && (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class);
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new DbException("no no-argument constructor in " + type.getName(), e);
            }
        }
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;

        ColumnInfo(Field field) {
            this.field = field;
            Column c = field.getAnnotation(Column.class);
            this.name = c != null && c.column().length() > 0 ? c.column() : field.getName();
            this.sqlType = sqlType(field.getType());
        }

        /**
         * This stub gives no column to byte, short, char, byte[] or java.sql.Date fields and skips
         * them without an error, unlike xUtils, which stores those types.
         */
        static String sqlType(Class<?> t) {
            if (t == String.class) return "TEXT";
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
            if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
            return null;
        }

        static String toText(Object value) {
            if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
            if (value instanceof Date) return String.valueOf(((Date) value).getTime());
            return String.valueOf(value);
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            }
        }

        void read(Cursor cursor, Object entity) throws IllegalAccessException {
            int index = cursor.getColumnIndex(name);
            if (index < 0 || cursor.isNull(index)) return;
            Class<?> t = field.getType();
            Object value;
            if (t == String.class) {
                value = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                value = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(index);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (t == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(index);
            } else {
                value = cursor.getFloat(index);
            }
            field.set(entity, value);
        }
    }
}
