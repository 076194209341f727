package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for LitePal, which is not served here: only the members this app calls. Each model
 * class is stored for real in a SQLite table of its own, named after the class, with an id column
 * and a column for each of its fields; values go in as parameters.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    /**
     * Only keeps the context; LitePal also reads litepal.xml for the database name, version and
     * model list, while here the name is fixed and tables are made on first use.
     */
    public static void initialize(Context context) {
        LitePal.context = context;
        database = null;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        // Only the class's own fields count here; LitePal also maps fields inherited from
        // superclasses.
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Opens the database and creates the model's table when it is missing; gives the table's name. */
    private static String table(Class<?> modelClass) {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            columns.append(", ").append(field.getName())
                    .append(type == String.class ? " TEXT" : type == double.class ? " REAL" : " INTEGER");
        }
        String name = modelClass.getSimpleName().toLowerCase();
        // Existing tables are never altered here, whereas LitePal adds or drops columns when the
        // configured version rises.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
        return name;
    }

    /** Stores the model as a new row of its class's table (LitePalSupport.save()). */
    public static void insert(Object model) {
        List<Field> fields = fields(model.getClass());
        String[] columns = new String[fields.size()];
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                columns[i] = fields.get(i).getName();
                values[i] = fields.get(i).get(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = table(model.getClass());
        String marks = String.join(",", Collections.nCopies(values.length, "?"));
        database.execSQL("INSERT INTO " + table + " (" + String.join(",", columns) + ") VALUES (" + marks + ")", values);
    }

    private static Object read(Cursor cursor, int column, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(column);
        }
        // Every field that is neither String nor double is read with getInt here; LitePal reads
        // each by its own type.
        return type == double.class ? (Object) cursor.getDouble(column) : (Object) cursor.getInt(column);
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String... args) {
        List<T> models = new ArrayList<>();
        String table = table(modelClass);
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + table + where, args)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    field.set(model, read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType()));
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }

    private static <T> T first(List<T> models) {
        return models.isEmpty() ? null : models.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return first(query(modelClass, " ORDER BY id LIMIT 1"));
    }

    public static <T> T findLast(Class<T> modelClass) {
        return first(query(modelClass, " ORDER BY id DESC LIMIT 1"));
    }

    /** Every record with one of the ids, or every record when none is given. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, " ORDER BY id");
        }
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            args[i] = String.valueOf(ids[i]);
        }
        String marks = String.join(",", Collections.nCopies(ids.length, "?"));
        return query(modelClass, " WHERE id IN (" + marks + ") ORDER BY id", args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T aggregate(String function, Class<?> modelClass, String column, Class<T> type) {
        String table = table(modelClass);
        try (Cursor cursor = database.rawQuery("SELECT " + function + "(" + column + ") FROM " + table, null)) {
            cursor.moveToFirst();
            return (T) read(cursor, 0, type);
        }
    }

    public static <T> T sum(Class<?> modelClass, String column, Class<T> type) {
        return aggregate("SUM", modelClass, column, type);
    }

    public static double average(Class<?> modelClass, String column) {
        return aggregate("AVG", modelClass, column, double.class);
    }

    public static <T> T max(Class<?> modelClass, String column, Class<T> type) {
        return aggregate("MAX", modelClass, column, type);
    }
}
