package com.cyderix.sqlite.framework.query;

import com.cyderix.framework.sqlite.Cache;
import com.cyderix.framework.sqlite.Model;
import com.cyderix.framework.sqlite.SQLiteManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A statement that changes columns of rows: new Update(X.class).set("A=?", a).where("B=?",
 * b).execute().
 */
public final class Update implements Sqlable {

    private final Class<? extends Model> mType;
    private String mSet;
    private String mWhere;
    private final List<Object> mArguments = new ArrayList<>();

    public Update(Class<? extends Model> type) {
        mType = type;
    }

    /**
     * Sets the assignments, whose ? placeholders take args.
     */
    public Update set(String set, Object... args) {
        mSet = set;
        mArguments.addAll(0, Arrays.asList(args));
        return this;
    }

    /**
     * Sets the condition, whose ? placeholders take args.
     */
    public Update where(String where, Object... args) {
        mWhere = where;
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    @Override
    public String toSql() {
        String sql = "UPDATE \"" + Cache.getTableName(mType) + "\" SET " + mSet;
        return mWhere != null ? sql + " WHERE " + mWhere : sql;
    }

    /**
     * Runs the statement.
     */
    public void execute() {
        SQLiteManager.execute(mType, toSql(), mArguments.toArray());
    }
}
