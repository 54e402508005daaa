package com.cyderix.framework.util;

import com.cyderix.framework.sqlite.Model;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Copies of entities.
 */
public class EntityUtils {

    /**
     * Returns a deep copy of an entity: every field of the class and its superclasses is copied,
     * and the models, lists, maps, arrays and dates it holds are copied in turn, so the copy
     * shares no changeable object with the original. Strings, numbers, enums and other platform
     * objects, and objects of classes without a no-argument constructor, are shared, as they are.
     * The fields of {@link Model} itself (the row id) are left
     * out: the copy and the models in it are new, unsaved rows.
     *
     * @param entity the entity to copy, or null
     * @param <T>    its type
     * @return the copy, or null for null
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneObject(T entity) {
        return (T) copy(entity, new IdentityHashMap<Object, Object>());
    }

    private static Object copy(Object source, Map<Object, Object> copies) {
        if (source == null) {
            return null;
        }
        Object done = copies.get(source);
        if (done != null) {
            return done;
        }
        Class<?> type = source.getClass();
        if (source instanceof Date) {
            Date date = (Date) ((Date) source).clone();
            copies.put(source, date);
            return date;
        }
        if (type.isArray()) {
            int length = Array.getLength(source);
            Object array = Array.newInstance(type.getComponentType(), length);
            copies.put(source, array);
            for (int i = 0; i < length; i++) {
                Array.set(array, i, type.getComponentType().isPrimitive()
                        ? Array.get(source, i) : copy(Array.get(source, i), copies));
            }
            return array;
        }
        if (source instanceof List) {
            List<Object> list = source instanceof LinkedList
                    ? new LinkedList<Object>() : new ArrayList<Object>();
            copies.put(source, list);
            for (Object item : (Collection<?>) source) {
                list.add(copy(item, copies));
            }
            return list;
        }
        if (source instanceof Set) {
            Set<Object> set = source instanceof TreeSet
                    ? new TreeSet<Object>(((TreeSet<Object>) source).comparator())
                    : source instanceof LinkedHashSet
                    ? new LinkedHashSet<Object>() : new HashSet<Object>();
            copies.put(source, set);
            for (Object item : (Collection<?>) source) {
                set.add(copy(item, copies));
            }
            return set;
        }
        if (source instanceof Map) {
            Map<Object, Object> map = source instanceof TreeMap
                    ? new TreeMap<Object, Object>(((TreeMap<Object, Object>) source).comparator())
                    : source instanceof LinkedHashMap
                    ? new LinkedHashMap<Object, Object>() : new HashMap<Object, Object>();
            copies.put(source, map);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
                map.put(copy(entry.getKey(), copies), copy(entry.getValue(), copies));
            }
            return map;
        }
        if (type.isEnum() || isPlatformType(type)) {
            return source;
        }
        Object target = newInstance(type);
        if (target == null) {
            return source;
        }
        copies.put(source, target);
        for (Class<?> c = type; c != null && c != Object.class && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    field.set(target, field.getType().isPrimitive() ? value : copy(value, copies));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return target;
    }

    /**
     * Classes of the JDK and the platform are not entered: their objects are kept as they are.
     */
    private static boolean isPlatformType(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("dalvik.") || name.startsWith("org.json.");
    }

    /**
     * Returns a new object of the class made by its no-argument constructor, or null when it has
     * none.
     */
    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
