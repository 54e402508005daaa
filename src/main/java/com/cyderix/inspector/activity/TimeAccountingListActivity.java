/*
 * Shows the time_accounting_list layout on top of CommonActivity's setup, with no logic of its
 * own.
 */
package com.cyderix.inspector.activity;

import android.os.Bundle;

import com.cyderix.inspector.R;

public class TimeAccountingListActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.time_accounting_list);
    }
}
