package com.cyderix.framework.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds the open database of the signed-in user and runs the statements of the models and queries.
 */
public final class SQLiteManager {

    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    // Transactions in progress hold it shared and dispose alone, so that a sign-out doesn't close the
    // database under a transaction, whose connection would then keep the file locked.
    private static final ReentrantReadWriteLock sTransactions = new ReentrantReadWriteLock();

    private SQLiteManager() {
    }

    /**
     * Opens the database of the given name in the app's database folder, creating it when it does
     * not exist. A database opened before is closed first.
     */
    public static synchronized void initialize(Context context, String dbName) {
        dispose();
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDatabase = sContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        sDatabase.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Closes the open database, if any, once the transactions in progress have ended.
     */
    public static synchronized void dispose() {
        sTransactions.writeLock().lock();
        try {
            if (sDatabase != null) {
                sDatabase.close();
                sDatabase = null;
            }
        } finally {
            sTransactions.writeLock().unlock();
        }
        TableInfo.forgetTables();
    }

    /**
     * Begins a transaction on the calling thread; end it with endTransaction in a finally block.
     */
    public static void beginTransaction() {
        sTransactions.readLock().lock();
        try {
            getDatabase().beginTransaction();
        } catch (RuntimeException e) {
            sTransactions.readLock().unlock();
            throw e;
        }
    }

    /**
     * Marks the current transaction as successful, so endTransaction commits it.
     */
    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    /**
     * Ends the current transaction: committed when marked successful, rolled back otherwise.
     */
    public static void endTransaction() {
        try {
            getDatabase().endTransaction();
        } finally {
            sTransactions.readLock().unlock();
        }
        // Tables created inside a rolled back transaction are gone again: check them anew.
        TableInfo.forgetTables();
    }

    /**
     * Runs a select statement over the table of type and returns its rows as models. Each arg binds
     * to a ? placeholder.
     */
    public static <T extends Model> List<T> query(Class<? extends Model> type, String sql, Object[] args) {
        TableInfo tableInfo = TableInfo.get(type);
        // The arguments bind with their own types (a null one matches nothing).
        SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                for (int i = 0; args != null && i < args.length; i++) {
                    bind(query, i + 1, args[i]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        };
        List<T> result = new ArrayList<>();
        Cursor cursor = getDatabase().rawQueryWithFactory(factory, sql, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(tableInfo.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Runs a statement that changes the table of type (delete, update). Each arg binds to a ?
     * placeholder.
     */
    public static void execute(Class<? extends Model> type, String sql, Object[] args) {
        TableInfo.get(type);
        executeStatement(sql, args);
        notifyChange(type, null);
    }

    static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = sDatabase;
        if (db == null) {
            throw new IllegalStateException("SQLiteManager.initialize has not been called");
        }
        return db;
    }

    /**
     * Runs sql with typed bind values; returns the new row id for an insert, the changed row count
     * otherwise.
     */
    static long executeStatement(String sql, Object[] args) {
        SQLiteStatement statement = getDatabase().compileStatement(sql);
        try {
            for (int i = 0; args != null && i < args.length; i++) {
                bind(statement, i + 1, args[i]);
            }
            if (sql.regionMatches(true, 0, "INSERT", 0, 6)) {
                return statement.executeInsert();
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteProgram program, int index, Object arg) {
        Object value = TableInfo.toSqlValue(arg);
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Long) {
            program.bindLong(index, (Long) value);
        } else if (value instanceof Double) {
            program.bindDouble(index, (Double) value);
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else {
            program.bindString(index, value.toString());
        }
    }

    /**
     * Tells observers of content://package/table (and of its rows) that the table changed.
     */
    static void notifyChange(Class<? extends Model> type, Long mId) {
        Context context = sContext;
        if (context == null) {
            return;
        }
        String uri = "content://" + context.getPackageName() + "/" + Cache.getTableName(type).toLowerCase();
        if (mId != null) {
            uri += "/" + mId;
        }
        context.getContentResolver().notifyChange(Uri.parse(uri), null);
    }
}
