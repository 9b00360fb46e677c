// Stand-in for the afinal library: stores objects in SQLite (database afinal.db), one table per class.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The table is named after the class (dots become '_'); its columns are the class's String,
 * number and boolean fields; a field "id" is the auto-increment primary key and never written.
 * Values are bound as parameters; a where clause is used as the caller gives it.
 */
public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * isDebug is ignored here. The library logs the SQL it runs when isDebug is true.
     */
    public static FinalDb create(Context context, boolean isDebug) {
        return new FinalDb(context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
    }

    public void save(Object entity) {
        db.insert(table(entity.getClass()), null, values(entity));
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(table(clazz), where, null);
    }

    private synchronized String table(Class<?> clazz) {
        String name = clazz.getName().replace('.', '_');
        if (tables.add(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            String sep = "";
            for (Field f : columns(clazz)) {
                Class<?> t = f.getType();
                sql.append(sep).append(f.getName()).append(isKey(f) ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                        : t == String.class ? " TEXT" : t == float.class || t == double.class || t == Float.class || t == Double.class ? " REAL" : " INTEGER");
                sep = ", ";
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static boolean isKey(Field f) {
        return f.getName().equals("id") || f.getName().equals("_id");
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                boolean stored = (t.isPrimitive() && t != char.class) || t == String.class || t == Boolean.class || Number.class.isAssignableFrom(t);
                if (stored && !f.isSynthetic() && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static ContentValues values(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                Object v = f.get(entity);
                String n = f.getName();
                if (isKey(f)) {
                    continue;
                } else if (v == null) {
                    values.putNull(n);
                } else if (v instanceof String) {
                    values.put(n, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(n, (Boolean) v);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(n, ((Number) v).doubleValue());
                } else {
                    values.put(n, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
