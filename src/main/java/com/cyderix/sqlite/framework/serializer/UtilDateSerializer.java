/*
 * Converts java.util.Date to and from its epoch-millisecond long form, passing null through
 * unchanged. It reports Date as the in-memory type and primitive long as the stored type.
 */
package com.cyderix.sqlite.framework.serializer;

import java.util.Date;

public final class UtilDateSerializer extends TypeSerializer {

    @Override
    public Date deserialize(Object data) {
        // The cast needs a Long. Any other boxed number type throws ClassCastException.
        return data == null ? null : new Date((Long) data);
    }

    @Override
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    @Override
    public Class<?> getSerializedType() {
        return long.class;
    }

    @Override
    public Long serialize(Object data) {
        // A Date one second after the epoch becomes 1000.
        return data == null ? null : ((Date) data).getTime();
    }
}
