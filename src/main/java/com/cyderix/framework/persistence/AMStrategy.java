/*
 * Holds the per-request settings that decide where data comes from and which cached rows it
 * covers: offset and limit, two SQL condition fragments, a strict flag and an access mode.
 * AMMobilityPersistence reads these settings to query cached rows, to clear them before a refresh
 * and to store fresh results. Storing skips any item whose logical key columns already match a
 * stored row and returns only what it saved. The condition fragments are raw SQL and are passed to
 * where() as joined text.
 */
package com.cyderix.framework.persistence;

import android.text.TextUtils;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.sqlite.annotation.PrimaryKey;
import com.cyderix.framework.sqlite.SQLiteManager;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.From;
import com.cyderix.sqlite.framework.query.Select;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AMStrategy {
    protected int offset;
    protected int limit;
    /**
     * This fragment and durableCondition are treated alike, except that durableCondition comes
     * first when getQueryConditions joins them.
     */
    protected String accidentalCondition;
    protected String durableCondition;
    /**
     * Read by processRequest: when set, a cached answer needs both matching rows and a request
     * log.
     */
    protected boolean strict;
    protected AMAccessStrategy amAccessStrategy;

    /**
     * Construct a strategy to control the data source which is auto switched between DB and Http service.
     */
    public AMStrategy() {
        offset = 0;
        limit = 0;
        amAccessStrategy = AMAccessStrategy.DBHttpDB;
    }

    /**
     * Construct a strategy with the given AMStrategy#AMAccessStrategy.
     */
    public AMStrategy(AMAccessStrategy accessStartegy) {
        // Offset and limit stay at the int default of 0.
        this.amAccessStrategy = accessStartegy;
    }

    /**
     * control the returned result change flexbily between db and service
     */
    public void setStrict(boolean isStrict) {
        strict = isStrict;
    }

    /**
     * the returned result's qualities whether is strict or not
     */

    public boolean isStrict() {
        return strict;
    }

    /**
     * Construct a strategy which offset and limit arguments refer to the query from the db
     */
    public AMStrategy(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
        amAccessStrategy = AMAccessStrategy.DBHttpDB;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getAccidentalCondition() {
        return accidentalCondition;
    }

    public void setAccidentalCondition(String accidentalCondition) {
        this.accidentalCondition = accidentalCondition;
    }

    public String getDurableCondition() {
        return durableCondition;
    }

    public void setDurableCondition(String durableCondition) {
        this.durableCondition = durableCondition;
    }

    public AMAccessStrategy getAmAccessStrategy() {
        return amAccessStrategy;
    }

    public void setAmAccessStrategy(AMAccessStrategy amAccessStrategy) {
        this.amAccessStrategy = amAccessStrategy;
    }

    /**
     * Joins the non-empty fragments with " and ". For example, durable "a=1" and accidental "b=2"
     * give "a=1 and b=2". With neither set the result is empty, and callers then add no where
     * clause.
     */
    public String getQueryConditions() {
        String queryConditions = TextUtils.isEmpty(durableCondition) ? "" : durableCondition;
        if (!TextUtils.isEmpty(accidentalCondition)) {
            queryConditions += (TextUtils.isEmpty(queryConditions) ? "" : " and ") + accidentalCondition;
        }
        return queryConditions;
    }

    /**
     * A limit of 0 returns every matching row and ignores offset; otherwise offset and limit page
     * the query.
     */
    protected <T extends AMBaseModel> List<T> existedInDB(final Class<? extends AMBaseModel> claz) {
        From sqlQuery = new Select().from(claz);
        if (!TextUtils.isEmpty(getQueryConditions())) {
            sqlQuery.where(getQueryConditions());
        }
        return (limit == 0) ? sqlQuery.execute() :
                sqlQuery.offset(offset).limit(limit).execute();
    }

    /**
     * With no conditions the delete has no where clause and empties the model's table. Errors are
     * logged and reported as false rather than thrown.
     */
    protected Boolean deleteConditionData(Class<? extends AMBaseModel> clazz) {
        From sqlDelete = new Delete().from(clazz);
        if (!TextUtils.isEmpty(getQueryConditions())) {
            sqlDelete.where(getQueryConditions());
        }
        try {
            sqlDelete.execute();
            return true;
        } catch (Exception e) {
            AMLogger.getLogger().error(e);
        }
        return false;
    }


    /**
     * Saves, inside one transaction, each item not already stored under its key columns, and
     * returns the saved ones. The class and key fields come from the first item, so the list is
     * taken to hold one model type. If a save throws, setTransactionSuccessful is skipped before
     * endTransaction and the exception propagates.
     */
    protected List<? extends AMBaseModel> saveToDB(List<? extends AMBaseModel> items) throws Exception {
        Class<? extends AMBaseModel> clazz = null;
        List<Field> keysField = null;
        List<AMBaseModel> results = new ArrayList<>();
        if (items != null && items.size() > 0) {
            clazz = items.get(0).getClass();
            keysField = getLogicPrimaryKeyFields(clazz);
        }
        SQLiteManager.beginTransaction();
        try {
            if (items != null && items.size() > 0) {
                for (AMBaseModel t : items) {
                    if (!checkDuplicateData(clazz, keysField, t)) {
                        t.save();
                        results.add(t);
                    }
                }
            }
            SQLiteManager.setTransactionSuccessful();
        } finally {
            SQLiteManager.endTransaction();
        }
        return results;
    }


    /**
     * Builds "col = ? and ..." from each key field that has a getter of the derived name declared
     * on the class itself; inherited getters don't count. For example, keys id and code with
     * columns Id and Code give "Id = ? and Code = ? ". A field whose lookup throws is skipped, and
     * with no usable field the item is never treated as a duplicate.
     */
    protected final boolean checkDuplicateData(Class<? extends AMBaseModel> clazz, List<Field> fields, AMBaseModel obj) {
        if (fields == null) {
            return false;
        }
        String query = "";
        List<Object> objs = new ArrayList<Object>();
        for (int i = 0; i < fields.size(); i++) {
            try {
                Field field = fields.get(i);
                String fieldGetName = JSONHelper.parseMethodName(field.getName(), "get");
                Method[] ms = clazz.getDeclaredMethods();
                if (JSONHelper.haveMethod(ms, fieldGetName)) {
                    Method fieldGetMet = clazz.getMethod(fieldGetName);
                    objs.add(fieldGetMet.invoke(obj));
                    Column column = field.getAnnotation(Column.class);
                    query += String.format("%s = ? and ", column.name());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (query.length() > 4) {
            query = query.substring(0, query.length() - 4);
        }
        if (!TextUtils.isEmpty(query)) {
            List<? extends AMBaseModel> results = AMBaseModel.query(clazz, query, objs.toArray());
            if (results != null && results.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only fields declared directly on the class count, and they need both annotations. The list
     * is empty, not null, when none qualify.
     */
    protected final List<Field> getLogicPrimaryKeyFields(Class<?> clazz) {
        List<Field> keysField = new ArrayList<>();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (field.isAnnotationPresent(PrimaryKey.class) && field.isAnnotationPresent(Column.class)) {
                keysField.add(field);
            }
        }
        return keysField;
    }

    /**
     * Http reads from the network and stores nothing. HttpDB reads from the network, clearing
     * matching logs and rows before storing. DBHttpDB reads from the cache first and goes to the
     * network on a miss, then stores.
     */
    public static enum AMAccessStrategy {
        Http, HttpDB, DBHttpDB
    }
}
