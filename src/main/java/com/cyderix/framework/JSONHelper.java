package com.cyderix.framework;

import android.text.TextUtils;

import com.cyderix.framework.sqlite.Model;
import com.cyderix.mobile.util.DateUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between JSON and the models by their field names.
 * <p>
 * A field is read from the key of the same name. A field whose name holds "_" is read from a
 * nested object when the key itself is absent: recordId_id from {"recordId": {"id": ...}},
 * status_text from {"status": {"text": ...}}. toJSON writes it back the same way. Fields of
 * AMBaseModel and the ORM base class (entity status, local id) are local and take no part.
 * Dates are written as "yyyy-MM-dd HH:mm:ss" and read with DateUtil.toDate; enums by name.
 * <p>
 * The context given to the constructor fills fields the JSON leaves empty in the models parsed at
 * the top level (not their nested models), matching the field name regardless of case: a request
 * for one record's items puts "recordId_id" there, so each stored item carries it.
 */
public class JSONHelper {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private HashMap<String, Object> context;

    public JSONHelper() {
    }

    /**
     * @param context Values for fields the JSON leaves empty, keyed by field name.
     */
    public JSONHelper(HashMap<String, Object> context) {
        this.context = context;
    }

    // ---------- static helpers ----------

    /**
     * @return "true" for null and JSONObject.NULL, and for a null, empty or "null" string.
     */
    public static boolean isNull(Object obj) {
        if (obj instanceof String) {
            return isNull((String) obj);
        }
        return obj == null || obj == JSONObject.NULL;
    }

    public static boolean isNull(JSONObject obj) {
        return obj == null;
    }

    /**
     * An empty array is not null.
     */
    public static boolean isNull(JSONArray array) {
        return array == null;
    }

    /**
     * @return "true" for null, "" and the text "null" in any case.
     */
    public static boolean isNull(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * @return "true" if one of the methods has this name.
     */
    public static boolean haveMethod(Method[] methods, String methodName) {
        if (methods != null) {
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The accessor name of a field, e.g. ("recordId_id", "set") gives "setRecordId_id".
     */
    public static String parseMethodName(String fieldName, String prefix) {
        if (TextUtils.isEmpty(fieldName)) {
            return prefix;
        }
        return prefix + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
    }

    public static boolean isList(Class<?> clazz) {
        return clazz != null && List.class.isAssignableFrom(clazz);
    }

    /**
     * Creates an object through its no-argument constructor, private ones included.
     *
     * @return The new object, or null if the class has no such constructor.
     */
    public static <U> U newInstance(Class<U> clazz) {
        try {
            java.lang.reflect.Constructor<U> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ---------- JSON to model ----------

    public <T> T parseObject(String json, Class<T> clazz) throws JSONException {
        return parseObject(new JSONObject(json), clazz);
    }

    public <T> T parseObject(JSONObject jo, Class<T> clazz) throws JSONException {
        return fill(jo, clazz, true);
    }

    /**
     * Parses a reply into its wrapper, e.g. V3ResponseWrap: the wrapper's generic result is read
     * as a list of classT when the JSON holds an array, else as one classT. The other fields of
     * the wrapper (the page) are read like any model.
     */
    public <T, U> U parseObject(String json, Class<T> classT, Class<U> wrapperClass) throws JSONException {
        JSONObject jo = new JSONObject(json);
        U wrapper = newInstance(wrapperClass);
        if (wrapper == null) {
            return null;
        }
        for (Field field : getFields(wrapperClass)) {
            Object raw = lookup(jo, field.getName());
            if (raw == null || raw == JSONObject.NULL) {
                continue;
            }
            Object value;
            if (field.getGenericType() instanceof TypeVariable) {
                if (raw instanceof JSONArray) {
                    value = parseCollection((JSONArray) raw, List.class, classT);
                } else if (raw instanceof JSONObject) {
                    value = fill((JSONObject) raw, classT, true);
                } else {
                    value = convert(raw, classT, classT);
                }
            } else {
                value = convert(raw, field.getType(), field.getGenericType());
            }
            if (value != null) {
                setValue(wrapper, field, value);
            }
        }
        return wrapper;
    }

    /**
     * Parses each element of the array as clazz.
     *
     * @param collectionClass List (gives an ArrayList) or Set (gives a HashSet).
     */
    public <T> Collection<T> parseCollection(JSONArray array, Class<?> collectionClass, Class<T> clazz)
            throws JSONException {
        Collection<T> results = (collectionClass != null && Set.class.isAssignableFrom(collectionClass))
                ? new HashSet<T>() : new ArrayList<T>();
        if (array == null) {
            return results;
        }
        for (int i = 0; i < array.length(); i++) {
            Object raw = array.opt(i);
            T item;
            if (raw instanceof JSONObject) {
                item = fill((JSONObject) raw, clazz, true);
            } else {
                item = clazz.cast(convert(raw, clazz, clazz));
            }
            results.add(item);
        }
        return results;
    }

    /**
     * Parses a JSON array text into an array of clazz.
     */
    @SuppressWarnings("unchecked")
    public <T> T[] parseArray(String json, Class<T> clazz) throws JSONException {
        Collection<T> items = parseCollection(new JSONArray(json), List.class, clazz);
        return items.toArray((T[]) Array.newInstance(clazz, items.size()));
    }

    private <T> T fill(JSONObject jo, Class<T> clazz, boolean topLevel) throws JSONException {
        T obj = newInstance(clazz);
        if (obj == null) {
            return null;
        }
        for (Field field : getFields(clazz)) {
            Object raw = lookup(jo, field.getName());
            Object value = null;
            if (raw != null && raw != JSONObject.NULL) {
                value = convert(raw, field.getType(), field.getGenericType());
            } else if (topLevel) {
                Object contextValue = getContextValue(field.getName());
                if (contextValue != null) {
                    value = convert(contextValue, field.getType(), field.getGenericType());
                }
            }
            if (value != null) {
                setValue(obj, field, value);
            }
        }
        return obj;
    }

    private Object getContextValue(String fieldName) {
        if (context != null) {
            for (Map.Entry<String, Object> entry : context.entrySet()) {
                if (fieldName.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The value of a field's key, or of its path through nested objects when its name holds "_".
     */
    private static Object lookup(JSONObject jo, String name) {
        if (jo.has(name)) {
            return jo.opt(name);
        }
        int index = name.indexOf('_');
        while (index > 0 && index < name.length() - 1) {
            JSONObject child = jo.optJSONObject(name.substring(0, index));
            if (child != null) {
                return lookup(child, name.substring(index + 1));
            }
            index = name.indexOf('_', index + 1);
        }
        return null;
    }

    /**
     * Converts a JSON value (or a context value) to the given type; null if it does not fit.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object convert(Object raw, Class<?> type, Type genericType) throws JSONException {
        if (raw == null || raw == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return raw.toString();
        }
        if (type == Boolean.class || type == boolean.class) {
            if (raw instanceof Boolean) {
                return raw;
            }
            if (raw instanceof Number) {
                return ((Number) raw).intValue() != 0;
            }
            return Boolean.valueOf(raw.toString());
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return toNumber(raw, type);
        }
        if (Date.class.isAssignableFrom(type)) {
            if (raw instanceof Number) {
                return new Date(((Number) raw).longValue());
            }
            if (raw instanceof Date) {
                return raw;
            }
            return DateUtil.toDate(raw.toString());
        }
        if (type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                if (((Enum) constant).name().equalsIgnoreCase(raw.toString())) {
                    return constant;
                }
            }
            return null;
        }
        if (type == JSONObject.class) {
            return raw instanceof JSONObject ? raw : new JSONObject(raw.toString());
        }
        if (type == JSONArray.class) {
            return raw instanceof JSONArray ? raw : new JSONArray(raw.toString());
        }
        if (Collection.class.isAssignableFrom(type)) {
            if (!(raw instanceof JSONArray)) {
                return null;
            }
            Class<?> elementType = getTypeArgument(genericType, 0);
            Collection<Object> results = Set.class.isAssignableFrom(type) ? new HashSet<Object>()
                    : new ArrayList<Object>();
            JSONArray array = (JSONArray) raw;
            for (int i = 0; i < array.length(); i++) {
                results.add(convertElement(array.opt(i), elementType));
            }
            return results;
        }
        if (type.isArray()) {
            if (!(raw instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) raw;
            Object results = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = convertElement(array.opt(i), type.getComponentType());
                if (item != null) {
                    Array.set(results, i, item);
                }
            }
            return results;
        }
        if (Map.class.isAssignableFrom(type)) {
            if (!(raw instanceof JSONObject)) {
                return null;
            }
            Class<?> valueType = getTypeArgument(genericType, 1);
            Map<String, Object> results = new LinkedHashMap<String, Object>();
            JSONObject jo = (JSONObject) raw;
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                results.put(key, convertElement(jo.opt(key), valueType));
            }
            return results;
        }
        if (type == Object.class) {
            return raw;
        }
        if (raw instanceof JSONObject && !type.getName().startsWith("java.")) {
            return fill((JSONObject) raw, type, false);
        }
        return null;
    }

    private Object convertElement(Object raw, Class<?> type) throws JSONException {
        if (type == Object.class) {
            return raw == JSONObject.NULL ? null : raw;
        }
        return convert(raw, type, type);
    }

    private static Class<?> getTypeArgument(Type genericType, int index) {
        if (genericType instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (arguments.length > index) {
                Type argument = arguments[index];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
            }
        }
        return Object.class;
    }

    private static Object toNumber(Object raw, Class<?> type) {
        Number number;
        if (raw instanceof Number) {
            number = (Number) raw;
        } else if (raw instanceof Boolean || raw instanceof Character) {
            return null;
        } else {
            try {
                number = new java.math.BigDecimal(raw.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (type == Integer.class || type == int.class) {
            return number.intValue();
        } else if (type == Long.class || type == long.class) {
            return number.longValue();
        } else if (type == Double.class || type == double.class) {
            return number.doubleValue();
        } else if (type == Float.class || type == float.class) {
            return number.floatValue();
        } else if (type == Short.class || type == short.class) {
            return number.shortValue();
        } else if (type == Byte.class || type == byte.class) {
            return number.byteValue();
        } else if (type == java.math.BigDecimal.class) {
            return new java.math.BigDecimal(number.toString());
        }
        return null;
    }

    /**
     * Sets through the field's setter where it takes the value, else the field itself.
     */
    private static void setValue(Object obj, Field field, Object value) {
        String setterName = parseMethodName(field.getName(), "set");
        try {
            for (Method method : obj.getClass().getMethods()) {
                if (method.getName().equals(setterName) && method.getParameterTypes().length == 1
                        && box(method.getParameterTypes()[0]).isInstance(value)) {
                    method.invoke(obj, value);
                    return;
                }
            }
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    /**
     * The instance fields of a class and its superclasses, up to AMBaseModel and the ORM base
     * class, whose fields stay local.
     */
    private static List<Field> getFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class && c != AMBaseModel.class
                && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    // ---------- model to JSON ----------

    /**
     * Writes a model, a list or a map as JSON text. Null fields are left out.
     */
    public String toJSON(Object obj) {
        Object value = toJSONValue(obj);
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return value.toString();
    }

    private Object toJSONValue(Object obj) {
        if (obj == null || obj instanceof String || obj instanceof Number || obj instanceof Boolean
                || obj instanceof JSONObject || obj instanceof JSONArray) {
            return obj;
        }
        if (obj instanceof Character) {
            return obj.toString();
        }
        if (obj instanceof Date) {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) obj);
        }
        if (obj instanceof Enum) {
            return ((Enum<?>) obj).name();
        }
        if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) obj) {
                array.put(toJSONValue(item));
            }
            return array;
        }
        if (obj.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(obj); i++) {
                array.put(toJSONValue(Array.get(obj, i)));
            }
            return array;
        }
        if (obj instanceof Map) {
            JSONObject jo = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                put(jo, String.valueOf(entry.getKey()), toJSONValue(entry.getValue()));
            }
            return jo;
        }
        return toJSONObject(obj);
    }

    private JSONObject toJSONObject(Object obj) {
        JSONObject jo = new JSONObject();
        List<Field> fields = getFields(obj.getClass());
        Set<String> scalarNames = new HashSet<String>();
        for (Field field : fields) {
            if (isScalar(field.getType())) {
                scalarNames.add(field.getName());
            }
        }
        for (Field field : fields) {
            Object value;
            try {
                field.setAccessible(true);
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            String name = field.getName();
            JSONObject target = jo;
            int index = name.indexOf('_');
            // "a_b" goes into the object "a" unless "a" is itself a plain value of this model.
            if (index > 0 && index < name.length() - 1 && !scalarNames.contains(name.substring(0, index))) {
                String parent = name.substring(0, index);
                JSONObject child = jo.optJSONObject(parent);
                if (child == null) {
                    child = new JSONObject();
                    put(jo, parent, child);
                }
                target = child;
                name = name.substring(index + 1);
            }
            put(target, name, toJSONValue(value));
        }
        return jo;
    }

    private static boolean isScalar(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || Date.class.isAssignableFrom(type) || type.isEnum();
    }

    /**
     * Puts a value; an object put where an object already is adds its keys to it.
     */
    private static void put(JSONObject jo, String key, Object value) {
        try {
            Object existing = jo.opt(key);
            if (existing instanceof JSONObject && value instanceof JSONObject) {
                JSONObject source = (JSONObject) value;
                Iterator<String> keys = source.keys();
                while (keys.hasNext()) {
                    String name = keys.next();
                    ((JSONObject) existing).put(name, source.opt(name));
                }
            } else {
                jo.put(key, value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
