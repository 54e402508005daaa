package com.cyderix.framework.sqlite;

import com.cyderix.sqlite.annotation.Table;

/**
 * Names of the tables that hold the models.
 */
public final class Cache {

    private Cache() {
    }

    /**
     * Returns the table name given by the Table annotation of the class, or the simple class name
     * when the class has none.
     */
    public static String getTableName(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }
}
