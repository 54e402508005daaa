package com.cyderix.sqlite.framework.query;

import com.cyderix.framework.sqlite.Cache;
import com.cyderix.framework.sqlite.Model;
import com.cyderix.framework.sqlite.SQLiteManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The table part of a Select or Delete, with its conditions. Several where calls are joined with
 * AND; orderBy, limit and offset apply to a Select.
 */
public final class From implements Sqlable {

    private final Sqlable mQueryBase;
    private final Class<? extends Model> mType;
    private final List<String> mWheres = new ArrayList<>();
    private final List<Object> mArguments = new ArrayList<>();
    private String mOrderBy;
    private String mLimit;
    private String mOffset;

    From(Sqlable queryBase, Class<? extends Model> type) {
        mQueryBase = queryBase;
        mType = type;
    }

    /**
     * Adds a condition, joined with AND to the conditions added before.
     */
    public From where(String clause) {
        mWheres.add(clause);
        return this;
    }

    /**
     * Adds a condition whose ? placeholders take args (enums bind by name, models by M_Id).
     */
    public From where(String clause, Object... args) {
        where(clause);
        if (args != null) {
            mArguments.addAll(Arrays.asList(args));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    public From offset(int offset) {
        mOffset = String.valueOf(offset);
        return this;
    }

    @Override
    public String toSql() {
        StringBuilder sql = new StringBuilder(mQueryBase.toSql());
        sql.append("FROM \"").append(Cache.getTableName(mType)).append("\"");
        for (int i = 0; i < mWheres.size(); i++) {
            sql.append(i == 0 ? " WHERE (" : " AND (").append(mWheres.get(i)).append(")");
        }
        if (mQueryBase instanceof Select) {
            if (mOrderBy != null) {
                sql.append(" ORDER BY ").append(mOrderBy);
            }
            if (mLimit != null || mOffset != null) {
                sql.append(" LIMIT ").append(mLimit != null ? mLimit : "-1");
            }
            if (mOffset != null) {
                sql.append(" OFFSET ").append(mOffset);
            }
        }
        return sql.toString();
    }

    /**
     * Runs the query and returns the models it finds; a Delete runs and returns null.
     */
    public <T extends Model> List<T> execute() {
        if (mQueryBase instanceof Select) {
            return SQLiteManager.query(mType, toSql(), mArguments.toArray());
        }
        SQLiteManager.execute(mType, toSql(), mArguments.toArray());
        return null;
    }

    /**
     * Runs the query and returns the first model it finds, or null; a Delete runs and returns
     * null.
     */
    public <T extends Model> T executeSingle() {
        if (mQueryBase instanceof Select) {
            limit(1);
            List<T> results = execute();
            return results.isEmpty() ? null : results.get(0);
        }
        execute();
        return null;
    }
}
