/*
 * Base contract for a two-way value conversion that also names the two classes it maps between:
 * the in-memory type and the stored type.
 */
package com.cyderix.sqlite.framework.serializer;

public abstract class TypeSerializer {

    public abstract Object deserialize(Object data);

    public abstract Class<?> getDeserializedType();

    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);
}
