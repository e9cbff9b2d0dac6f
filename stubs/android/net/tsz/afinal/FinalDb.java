/*
 * Stand-in for the afinal ORM's FinalDb, which no package registry serves: a small working
 * replacement over android.database.sqlite with the calls the app makes. A bean class is a table
 * named after the class; its simple fields (text, numbers, booleans), its superclasses' included,
 * are the columns; an int field "id" is the key the database numbers. Where-clauses are SQL;
 * values may be passed as ? arguments.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    /** One open database per file and app, as the screens share it. */
    private static final java.util.Map<String, FinalDb> opened = new java.util.HashMap<String, FinalDb>();
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(Context context, String name) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context) {
        return create(context, "afinal.db");
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        String key = dbName + "@" + System.identityHashCode(context.getApplicationContext());
        FinalDb db = opened.get(key);
        if (db == null) {
            db = new FinalDb(context, dbName);
            opened.put(key, db);
        }
        return db;
    }

    public void save(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(bean.getClass())) {
                Object v = f.get(bean);
                if (isKey(f) || v == null) {
                    continue;
                }
                values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(bean.getClass()), null, values);
    }

    public <T> List<T> findAllByWhere(Class<T> cls, String strWhere, Object... args) {
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery("SELECT * FROM " + table(cls) + " WHERE " + strWhere, strings(args));
        try {
            while (c.moveToNext()) {
                T bean = cls.newInstance();
                for (Field f : columns(cls)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        set(f, bean, c.getString(i));
                    }
                }
                list.add(bean);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteByWhere(Class<?> cls, String strWhere, Object... args) {
        db.execSQL("DELETE FROM " + table(cls) + " WHERE " + strWhere, args);
    }

    private String table(Class<?> cls) {
        String name = cls.getName().replace('.', '_').replace('$', '_');
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            boolean keyed = false;
            for (Field f : columns(cls)) {
                if (isKey(f)) {
                    keyed = true;
                    sql.append(f.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
                } else {
                    sql.append(f.getName()).append(',');
                }
            }
            if (!keyed) {
                sql.append("_rowid_key INTEGER PRIMARY KEY AUTOINCREMENT,");
            }
            sql.setLength(sql.length() - 1);
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
                    continue;
                }
                if (t == String.class || t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static boolean isKey(Field f) {
        return ("id".equals(f.getName()) || "_id".equals(f.getName())) && (f.getType() == int.class || f.getType() == Integer.class);
    }

    private static void set(Field f, Object bean, String v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(bean, v);
        } else if (t == int.class || t == Integer.class) {
            f.set(bean, Integer.valueOf(v));
        } else if (t == long.class || t == Long.class) {
            f.set(bean, Long.valueOf(v));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(bean, "1".equals(v) || "true".equals(v));
        } else if (t == double.class || t == Double.class) {
            f.set(bean, Double.valueOf(v));
        } else if (t == float.class || t == Float.class) {
            f.set(bean, Float.valueOf(v));
        }
    }

    private static String[] strings(Object[] args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            s[i] = String.valueOf(args[i]);
        }
        return s;
    }
}
