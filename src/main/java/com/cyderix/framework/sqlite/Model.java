package com.cyderix.framework.sqlite;

import com.cyderix.sqlite.framework.query.Delete;
import com.cyderix.sqlite.framework.query.From;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

/**
 * Base of every stored model. Each row has an automatic primary key in the column M_Id; the other
 * columns are the fields annotated with Column in the class and its superclasses. The table is
 * created the first time the class is used.
 */
public abstract class Model {

    /**
     * Name of the automatic primary-key column.
     */
    static final String ID_COLUMN = "M_Id";

    private Long mId = null;

    public Model() {
        super();
    }

    /**
     * Returns the automatic id of the row, or null while the model has never been saved.
     */
    public final Long getMId() {
        return mId;
    }

    final void setMId(Long mId) {
        this.mId = mId;
    }

    /**
     * Inserts the model, or updates its row when it has been saved before. Models it references,
     * alone or in lists, are saved first.
     */
    public void save() {
        TableInfo.get(getClass()).save(this);
    }

    /**
     * Deletes the row of this model.
     */
    public void delete() {
        if (mId != null) {
            delete(getClass(), mId);
        }
    }

    /**
     * Returns the model of the given class whose M_Id is mId, or null.
     */
    public static <T extends Model> T load(Class<T> type, long mId) {
        return new Select().from(type).where(ID_COLUMN + "=?", mId).executeSingle();
    }

    /**
     * Returns the models of the given class that match the where clause (all of them when where is
     * null), whose ? placeholders take args.
     */
    public static <T extends Model> List<T> query(Class<T> type, String where, Object... args) {
        From from = new Select().from(type);
        if (where != null) {
            from.where(where, args);
        }
        return from.execute();
    }

    /**
     * Deletes the row of the given class whose M_Id is mId.
     */
    public static void delete(Class<? extends Model> type, long mId) {
        new Delete().from(type).where(ID_COLUMN + "=?", mId).execute();
    }
}
