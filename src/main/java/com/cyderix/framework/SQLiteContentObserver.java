/*
 * Forwards every database change it is told about as an empty message to the handler it was given.
 * createTableUri builds a content URI from the package name and the lowercased table name of a
 * model class.
 */
package com.cyderix.framework;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.cyderix.framework.sqlite.Cache;
import com.cyderix.framework.sqlite.Model;

/**
 * SQLite database change listener
 */
public class SQLiteContentObserver extends ContentObserver {
    private Context mContext;
    private Handler mHandler;

    public SQLiteContentObserver(Context context, Handler handler) {
        super(handler);
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The message carries no data, so the handler learns only that a change happened, not
        // which table changed.
        Message msg = mHandler.obtainMessage();
        msg.sendToTarget();
    }

    public Uri createTableUri(Class<? extends Model> table) {
        return Uri.parse("content://" + mContext.getPackageName() + "/" + Cache.getTableName(table).toLowerCase());
    }
}
