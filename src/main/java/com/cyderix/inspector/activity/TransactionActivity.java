/*
 * Shows the ten newest transaction log rows and keeps them current while the screen is open.
 * onCreate registers a content observer on the TransactionLogModel table before building the
 * adapter. Each table change sends a message to a Handler, which reruns the query and refreshes
 * the adapter's data in place. onDestroy unregisters the observer, and the home action button
 * closes the screen.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyderix.framework.SQLiteContentObserver;
import com.cyderix.inspector.R;
import com.cyderix.inspector.TransactionLogModel;
import com.cyderix.inspector.adapter.TransactionsAdapter;
import com.cyderix.sqlite.framework.query.Select;

import java.util.List;

/**
 * Used for displaying the latest transaction log entries.
 */
public class TransactionActivity extends CommonActivity {
    private ListView transactionListView;
    private TransactionsAdapter transactionsAdapter;
    private SQLiteContentObserver sqliteObserve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactions_listview);

        transactionListView = (ListView) findViewById(R.id.transactions_listview);
        registerContentObservers();

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.setting_transactions));
        actionBar.show();

        setData();
    }

    private void registerContentObservers() {
        // The Handler is created during onCreate on the UI thread, so refreshData runs on the main
        // thread.
        Handler statusChangedHandler = new Handler() {
            public void handleMessage(Message msg) {
                refreshData();
            }
        };

        sqliteObserve = new SQLiteContentObserver(getApplicationContext(), statusChangedHandler);
        final Uri tableUri = sqliteObserve.createTableUri(TransactionLogModel.class);
        // Passing true also delivers changes made to descendant URIs of the table URI.
        getContentResolver().registerContentObserver(tableUri, true, sqliteObserve);
    }

    private void unregisterContentObservers() {
        getContentResolver().unregisterContentObserver(sqliteObserve);
    }

    @Override
    protected void onDestroy() {
        // The observer is removed after the superclass teardown, so a change arriving during
        // teardown can still trigger a refresh.
        super.onDestroy();

        unregisterContentObservers();
    }

    public void setData() {
        List<TransactionLogModel> list = getData();
        // Each call builds a new adapter from a fresh query and replaces the previous one.
        transactionsAdapter = new TransactionsAdapter(getApplicationContext(), list);
        transactionListView.setAdapter(transactionsAdapter);
    }

    private void refreshData() {
        // The observer is registered before setData creates the adapter, so a change arriving in
        // that window is ignored.
        if (transactionsAdapter != null) {
            List<TransactionLogModel> list = getData();
            transactionsAdapter.refreshData(list);
        }
    }

    private List<TransactionLogModel> getData() {
        // Newest first by createdDate, capped at ten rows.
        List<TransactionLogModel> list = new Select().from(TransactionLogModel.class).limit(10).orderBy("createdDate DESC").execute();
        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
