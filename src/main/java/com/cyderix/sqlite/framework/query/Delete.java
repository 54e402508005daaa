package com.cyderix.sqlite.framework.query;

import com.cyderix.framework.sqlite.Model;

/**
 * Start of a statement that deletes rows: new Delete().from(X.class).where(..).execute().
 */
public final class Delete implements Sqlable {

    /**
     * Returns the statement over the table of type; without a where clause it deletes every row.
     */
    public From from(Class<? extends Model> type) {
        return new From(this, type);
    }

    @Override
    public String toSql() {
        return "DELETE ";
    }
}
