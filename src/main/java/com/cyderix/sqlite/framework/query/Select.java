package com.cyderix.sqlite.framework.query;

import com.cyderix.framework.sqlite.Model;

/**
 * Start of a query that reads whole models: new Select().from(X.class)...execute().
 */
public final class Select implements Sqlable {

    /**
     * Returns the query over the table of type.
     */
    public From from(Class<? extends Model> type) {
        return new From(this, type);
    }

    @Override
    public String toSql() {
        return "SELECT * ";
    }
}
