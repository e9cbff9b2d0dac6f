/*
 * Stand-in for the afinal ORM's FinalDb, which no package registry serves: a small working
 * replacement over android.database.sqlite with the calls the app makes. A bean class is a table
 * named after the class; its String fields, its superclasses' included, are the columns.
 * Where-clauses are SQL; values may be passed as ? arguments.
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

/**
 * Keeps one database per application context, which create reuses. save inserts a bean's String
 * fields, and the where-calls run SQL on the class's table, which is made the first time it is
 * used. Only String fields become columns and no id key exists, whereas afinal also stores number
 * and date fields and keys each table on an id field.
 */
public class FinalDb {
    /** The app's open database, which the screens share. */
    private static FinalDb opened;
    private final Context app;
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(Context app) {
        this.app = app;
        db = new SQLiteOpenHelper(app, "afinal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext();
        if (opened == null || opened.app != app) {
            opened = new FinalDb(app);
        }
        return opened;
    }

    public void save(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(bean.getClass())) {
                values.put(f.getName(), (String) f.get(bean));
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
                    f.set(bean, c.getString(c.getColumnIndex(f.getName())));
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
            for (Field f : columns(cls)) {
                sql.append(f.getName()).append(',');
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
                if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String[] strings(Object[] args) {
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            s[i] = String.valueOf(args[i]);
        }
        return s;
    }
}
