/*
 * Maps the @Column fields of one Model subclass to an SQLite table, creates or widens that table
 * on first use, writes a model as one row and rebuilds a model from a cursor row. get keeps one
 * instance per class and runs checkTable on each call. checkTable creates referenced tables first,
 * then runs CREATE TABLE IF NOT EXISTS and adds any missing columns. save stores referenced models
 * before its own row, and load reads each column through readField, loading referenced models by
 * id. Three thread-local collections (CHECKING, SAVING, LOADING) end reference cycles, and
 * CHECKED_TABLES, emptied by forgetTables, lets get skip a table it has already checked.
 */
package com.cyderix.framework.sqlite;

import android.database.Cursor;

import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.framework.serializer.SqlDateSerializer;
import com.cyderix.sqlite.framework.serializer.TypeSerializer;
import com.cyderix.sqlite.framework.serializer.UtilDateSerializer;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The columns of one model class and the conversions between field values and stored values.
 * Stored forms: numbers and Boolean as INTEGER/REAL, dates through their TypeSerializer, enums by
 * name, referenced models by their M_Id, lists as JSON text (models in a list by their M_Id), other
 * Serializable values as a BLOB.
 */
final class TableInfo {

    /**
     * One instance per model class, filled by get. get does not lock, so two threads may each
     * build one for the same class, and the last put is kept.
     */
    private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<>();
    /**
     * Filled only by the static block and only read afterwards. sqlType makes these classes
     * INTEGER columns, and readField reads them back with getLong.
     */
    private static final Map<Class<?>, TypeSerializer> SERIALIZERS = new HashMap<>();
    /** Tables checked (created or altered) since the database was opened. */
    private static final Set<String> CHECKED_TABLES = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** Tables the current thread is checking, so that reference cycles end. */
    private static final ThreadLocal<Set<String>> CHECKING = new ThreadLocal<Set<String>>() {
        @Override
        protected Set<String> initialValue() {
            // A plain HashSet is enough, because each thread gets its own set.
            return new HashSet<String>();
        }
    };
    /** Models the current thread is saving, so that reference cycles end. */
    private static final ThreadLocal<Set<Model>> SAVING = new ThreadLocal<Set<Model>>() {
        @Override
        protected Set<Model> initialValue() {
            // Identity membership, so whether a model is being saved depends on the object itself,
            // not on any equals or hashCode it defines.
            return Collections.newSetFromMap(new IdentityHashMap<Model, Boolean>());
        }
    };
    /** Models loaded during the current top-level load, so that cycles end. */
    private static final ThreadLocal<Map<String, Model>> LOADING = new ThreadLocal<>();

    static {
        TypeSerializer utilDate = new UtilDateSerializer();
        TypeSerializer sqlDate = new SqlDateSerializer();
        // Keyed by exact class, so toSqlValue's lookup by value.getClass() finds no serializer for
        // a subclass of these types.
        SERIALIZERS.put(utilDate.getDeserializedType(), utilDate);
        SERIALIZERS.put(sqlDate.getDeserializedType(), sqlDate);
    }

    private final Class<? extends Model> mType;
    private final String mTableName;
    /**
     * Declaration order, subclass first. This order is the column order in CREATE TABLE and the
     * parameter order in save.
     */
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        mTableName = Cache.getTableName(type);
        // Lower-cased because SQLite column names ignore case: "Name" in a subclass and "name" in
        // its superclass are one column, and the subclass field wins.
        Set<String> names = new HashSet<>();
        // Stopping at Model keeps Model's own fields out of the column map. checkTable adds the id
        // column itself.
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                // A field of a type sqlType can't store is skipped without any error.
                if (column == null || Modifier.isStatic(field.getModifiers()) || sqlType(field) == null) {
                    continue;
                }
                // A column declared again in a superclass keeps the subclass field.
                if (names.add(column.name().toLowerCase(Locale.US))) {
                    // Lets getValue and setValue reach private fields.
                    field.setAccessible(true);
                    // The key keeps the annotation's spelling, and that spelling is used in SQL
                    // and in cursor lookups.
                    mColumns.put(column.name(), field);
                }
            }
        }
    }

    /**
     * Returns the table info of type, creating its table (or adding missing columns) on first use.
     */
    static TableInfo get(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        // This runs on every call, but checkTable returns at once for a table already in
        // CHECKED_TABLES.
        info.checkTable();
        return info;
    }

    /**
     * The TableInfo cache is kept. Only the table checks are redone on the next get of each class.
     */
    static void forgetTables() {
        CHECKED_TABLES.clear();
    }

    private void checkTable() {
        // Lower-cased because SQLite table names ignore case.
        String key = mTableName.toLowerCase(Locale.US);
        // A table counts as checked only once it exists: until then another thread checks it too
        // (CREATE TABLE IF NOT EXISTS) instead of running its statement on a missing table.
        if (CHECKED_TABLES.contains(key) || !CHECKING.get().add(key)) {
            // In a cycle A→B→A, B's CREATE runs before A's table exists. SQLite accepts a
            // REFERENCES clause naming a table that is not yet created.
            return;
        }
        try {
            // Referenced tables first, so the foreign keys find them.
            for (Field field : mColumns.values()) {
                // get both caches the referenced class and checks its table.
                if (Model.class.isAssignableFrom(field.getType())) {
                    get(field.getType().asSubclass(Model.class));
                }
            }
            // M_Id is always the first column. Because it is INTEGER PRIMARY KEY AUTOINCREMENT,
            // inserting null for it assigns a new id.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mTableName))
                    .append(" (").append(quote(Model.ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                sql.append(", ").append(columnDefinition(entry.getKey(), entry.getValue()));
            }
            sql.append(")");
            // An existing table is left as it is. Columns it lacks are added below, and columns no
            // longer in the class stay in the table.
            SQLiteManager.getDatabase().execSQL(sql.toString());

            Set<String> existing = new HashSet<>();
            Cursor cursor = SQLiteManager.getDatabase().rawQuery("PRAGMA table_info(" + quote(mTableName) + ")", null);
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
                }
            } finally {
                cursor.close();
            }
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                if (!existing.contains(entry.getKey().toLowerCase(Locale.US))) {
                    // The added column gets the same definition, REFERENCES included, and existing
                    // rows hold NULL in it.
                    SQLiteManager.getDatabase().execSQL("ALTER TABLE " + quote(mTableName) + " ADD COLUMN "
                            + columnDefinition(entry.getKey(), entry.getValue()));
                }
            }
            // Reached only after every statement succeeded. If one throws, the table stays
            // unmarked and the next get tries again.
            CHECKED_TABLES.add(key);
        } finally {
            // Done in finally so a failed check does not leave the key in CHECKING, where later
            // gets on this thread would skip it.
            CHECKING.get().remove(key);
        }
    }

    private static String columnDefinition(String name, Field field) {
        String definition = quote(name) + " " + sqlType(field);
        Column column = field.getAnnotation(Column.class);
        Column.ForeignKeyAction onDelete = column.onDelete();
        Column.ForeignKeyAction onUpdate = column.onUpdate();
        // Only a reference to a model whose annotation names an action becomes a foreign key.
        if (Model.class.isAssignableFrom(field.getType())
                && (onDelete != Column.ForeignKeyAction.NO_ACTION || onUpdate != Column.ForeignKeyAction.NO_ACTION)) {
            // Enum names become SQL words by turning underscores into spaces, so NO_ACTION becomes
            // "NO ACTION". Once either action is set, both clauses are written.
            definition += " REFERENCES " + quote(Cache.getTableName(field.getType().asSubclass(Model.class)))
                    + "(" + quote(Model.ID_COLUMN) + ") ON DELETE " + onDelete.name().replace('_', ' ')
                    + " ON UPDATE " + onUpdate.name().replace('_', ' ');
        }
        return definition;
    }

    /**
     * The column type of a field, or null for a type that can not be stored.
     */
    private static String sqlType(Field field) {
        Class<?> type = field.getType();
        // The order of checks matters. Lists go to TEXT before the Serializable test, and
        // SERIALIZERS and Model types go to INTEGER before it, so a Date or a Serializable model
        // is not stored as a BLOB.
        if (type == String.class || type.isEnum() || List.class.isAssignableFrom(type)) {
            return "TEXT";
        }
        if (type == Integer.class || type == int.class || type == Long.class || type == long.class
                || type == Boolean.class || type == boolean.class || SERIALIZERS.containsKey(type)
                || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        // Number types not listed above, such as Short or BigDecimal, are Serializable and so land
        // here as BLOB. Any other type returns null and is not a column.
        if (type == byte[].class || Serializable.class.isAssignableFrom(type)) {
            return "BLOB";
        }
        return null;
    }

    static String quote(String name) {
        // Quoting lets names that are SQL keywords, such as "order", serve as table or column
        // names.
        return "\"" + name + "\"";
    }

    /**
     * Converts a field value or a bind argument to its stored form: Long, Double, String, byte[] or
     * null. A model becomes its M_Id.
     */
    static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Model) {
            // Checked first, so a model is always stored as its id, which is null for an unsaved
            // one.
            return ((Model) value).getMId();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Boolean) {
            // For example, true is stored as 1L, and readField maps any nonzero value back to
            // true.
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            // Other numbers become long, for example a Short 5 becomes 5L.
            return ((Number) value).longValue();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        TypeSerializer serializer = SERIALIZERS.get(value.getClass());
        if (serializer != null) {
            // Recursion turns the serializer's output into one of the stored forms as well.
            return toSqlValue(serializer.serialize(value));
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                Object stored = toSqlValue(item);
                // JSONObject.NULL writes a JSON null, which readList detects with isNull.
                array.put(stored == null ? org.json.JSONObject.NULL : stored);
            }
            // For example, models with ids 4 and 9 and the string "a" give [4,9,"a"].
            return array.toString();
        }
        if (value instanceof byte[]) {
            return value;
        }
        if (value instanceof Serializable) {
            // Java serialization bytes, which readSerializable reads back.
            return serialize(value);
        }
        return value.toString();
    }

    /**
     * Saves the models that model references, then inserts or updates its row.
     */
    void save(Model model) {
        // Index i of names, values and the SQL placeholders always refers to the same column.
        List<String> names = new ArrayList<>(mColumns.keySet());
        Object[] values = new Object[names.size()];
        Set<Model> saving = SAVING.get();
        // The model is already being saved further up this thread, as in a cycle. Returning leaves
        // the outer call to write its row.
        if (!saving.add(model)) {
            return;
        }
        try {
            for (int i = 0; i < values.length; i++) {
                Field field = mColumns.get(names.get(i));
                Object value = getValue(model, field);
                // Referenced models are saved before this row is written.
                if (value instanceof Model) {
                    ((Model) value).save();
                } else if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        if (item instanceof Model) {
                            ((Model) item).save();
                        }
                    }
                }
                // Numbers in BLOB columns, such as Short or BigDecimal fields, are written as
                // serialized bytes so readField's readSerializable can restore them. Other values
                // are passed on as they are.
                values[i] = value instanceof Number && "BLOB".equals(sqlType(field)) ? serialize(value) : value;
            }
        } finally {
            // Removed in finally so an exception does not leave the model marked on this thread.
            saving.remove(model);
        }
        // An UPDATE is tried only for a model with an id and at least one column. Otherwise the
        // code falls through to the INSERT.
        if (model.getMId() != null && !names.isEmpty()) {
            StringBuilder sql = new StringBuilder("UPDATE ").append(quote(mTableName)).append(" SET ");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(quote(names.get(i))).append("=?");
            }
            sql.append(" WHERE ").append(quote(Model.ID_COLUMN)).append("=?");
            Object[] args = new Object[values.length + 1];
            System.arraycopy(values, 0, args, 0, values.length);
            args[values.length] = model.getMId();
            // A result above 0 is taken as an updated row. A result of 0 falls through to the
            // INSERT below.
            if (SQLiteManager.executeStatement(sql.toString(), args) > 0) {
                SQLiteManager.notifyChange(mType, model.getMId());
                return;
            }
        }
        // A new model, or one whose row is gone: insert it (keeping its id when it has one).
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(mTableName)).append(" (")
                .append(quote(Model.ID_COLUMN));
        StringBuilder params = new StringBuilder("?");
        for (String name : names) {
            sql.append(", ").append(quote(name));
            params.append(", ?");
        }
        sql.append(") VALUES (").append(params).append(")");
        Object[] args = new Object[values.length + 1];
        // A null id lets AUTOINCREMENT choose one, while an existing id is inserted again
        // unchanged.
        args[0] = model.getMId();
        System.arraycopy(values, 0, args, 1, values.length);
        // The statement's result becomes the model's id.
        model.setMId(SQLiteManager.executeStatement(sql.toString(), args));
        SQLiteManager.notifyChange(mType, model.getMId());
    }

    private static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            // For example, a member object that is not Serializable fails here as an
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    private static Object getValue(Model model, Field field) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes a model of the row under the cursor, loading the models it references.
     */
    @SuppressWarnings("unchecked")
    <T extends Model> T load(Cursor cursor) {
        Map<String, Model> loading = LOADING.get();
        // No map yet means this call is the top-level load on this thread.
        boolean outermost = loading == null;
        if (outermost) {
            loading = new HashMap<>();
            LOADING.set(loading);
        }
        try {
            long mId = cursor.getLong(cursor.getColumnIndexOrThrow(Model.ID_COLUMN));
            // For example "Person:7". The same row reached twice during one top-level load yields
            // the same object.
            String key = mTableName + ":" + mId;
            Model model = loading.get(key);
            if (model != null) {
                return (T) model;
            }
            // Needs a no-argument constructor of any visibility.
            model = newInstance(mType);
            model.setMId(mId);
            // Stored before the fields are read, so a nested call to load for this row during
            // readField returns this instance instead of recursing.
            loading.put(key, model);
            for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
                int index = cursor.getColumnIndex(entry.getKey());
                // A column the cursor does not contain leaves the field at its constructor value.
                if (index >= 0) {
                    readField(model, entry.getValue(), cursor, index);
                }
            }
            return (T) model;
        } finally {
            if (outermost) {
                // Cleared only by the outermost call, so the map lasts for the whole graph and
                // later loads build new objects.
                LOADING.remove();
            }
        }
    }

    private static Model newInstance(Class<? extends Model> type) {
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can not create " + type.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void readField(Model model, Field field, Cursor cursor, int index) {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            // A primitive can't hold null, so it keeps its constructor value.
            if (!type.isPrimitive()) {
                setValue(model, field, null);
            }
            return;
        }
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == Integer.class || type == int.class) {
            value = cursor.getInt(index);
        } else if (type == Long.class || type == long.class) {
            value = cursor.getLong(index);
        } else if (type == Boolean.class || type == boolean.class) {
            // Any nonzero value reads as true.
            value = cursor.getLong(index) != 0;
        } else if (type == Double.class || type == double.class) {
            value = cursor.getDouble(index);
        } else if (type == Float.class || type == float.class) {
            value = cursor.getFloat(index);
        } else if (SERIALIZERS.containsKey(type)) {
            value = SERIALIZERS.get(type).deserialize(cursor.getLong(index));
        } else if (type.isEnum()) {
            try {
                // A stored name with no matching constant gives null instead of an exception.
                value = Enum.valueOf((Class<Enum>) type, cursor.getString(index));
            } catch (IllegalArgumentException e) {
                value = null;
            }
        } else if (Model.class.isAssignableFrom(type)) {
            // The referenced model is loaded by the id stored in this column.
            value = Model.load(type.asSubclass(Model.class), cursor.getLong(index));
        } else if (List.class.isAssignableFrom(type)) {
            value = readList(field, cursor.getString(index));
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else {
            // The remaining column types are Serializable BLOBs. Bytes that can't be read back
            // give null.
            value = readSerializable(cursor.getBlob(index));
        }
        setValue(model, field, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<Object> readList(Field field, String json) {
        // A raw list, or an element type that is itself generic, falls back to Object, and items
        // then stay as JSON gives them.
        Class<?> itemType = Object.class;
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                itemType = (Class<?>) argument;
            }
        }
        List<Object> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                if (array.isNull(i)) {
                    list.add(null);
                } else if (Model.class.isAssignableFrom(itemType)) {
                    // A null from Model.load is left out, so the list can be shorter than the
                    // stored array.
                    Model item = Model.load(itemType.asSubclass(Model.class), array.getLong(i));
                    if (item != null) {
                        list.add(item);
                    }
                } else if (itemType == Integer.class) {
                    list.add(array.getInt(i));
                } else if (itemType == Long.class) {
                    list.add(array.getLong(i));
                } else if (itemType == Double.class) {
                    list.add(array.getDouble(i));
                } else if (itemType == Float.class) {
                    list.add((float) array.getDouble(i));
                } else if (itemType == Boolean.class) {
                    // toSqlValue stored Booleans as 1 or 0.
                    list.add(array.getLong(i) != 0);
                } else if (itemType == String.class) {
                    list.add(array.getString(i));
                } else if (itemType.isEnum()) {
                    try {
                        list.add(Enum.valueOf((Class<Enum>) itemType, array.getString(i)));
                    } catch (IllegalArgumentException e) {
                        list.add(null);
                    }
                } else if (SERIALIZERS.containsKey(itemType)) {
                    list.add(SERIALIZERS.get(itemType).deserialize(array.getLong(i)));
                } else {
                    list.add(array.get(i));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON fails with the field's name in the message.
            throw new IllegalStateException("Bad list in column of " + field, e);
        }
        return list;
    }

    private static Object readSerializable(byte[] bytes) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // A corrupt stream, or a class that no longer exists, gives null instead of failing
            // the whole load.
            return null;
        }
    }

    private static void setValue(Model model, Field field, Object value) {
        try {
            // A value of the wrong type makes Field.set throw IllegalArgumentException, which is
            // not caught here.
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
