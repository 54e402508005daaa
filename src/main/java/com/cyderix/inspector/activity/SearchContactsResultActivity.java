/*
 * Runs a contact search from a SearchContactRequest in the intent and shows the hits grouped by
 * contact type in an expandable list. onCreate sets up the action bar and progress dialog, reads
 * the record and inspection ids and starts SearchContactResultTask, which asks ContactAction for
 * up to 25 matches over HTTP. onPostExecute groups the hits into groups and childMap through
 * initContactData, shows a count banner that hides itself six seconds later when the count is
 * positive, and binds the adapter through initData. The "to list" menu item either adds selections
 * through the adapter or, on phones with no results, returns to ContactsActivity; both paths
 * finish this activity.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.action.ContactAction;
import com.cyderix.framework.model.RefContactModel;
import com.cyderix.framework.model.SearchContactRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.mobile.adapter.SearchContactsResultAdapter;
import com.cyderix.mobile.util.Constants;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchContactsResultActivity extends CommonActivity {
    private ExpandableListView contactsResultListView;
    private SearchContactRequest contactSearchModel;
    private ArrayList<String> groups;
    /**
     * Maps each contact type value to its contacts; the non-empty keys match the entries of
     * groups, which fix the display order.
     */
    private HashMap<String, List<RefContactModel>> childMap;
    private SearchContactsResultAdapter searchContactsResultAdapter;
    private ProgressDialog pdialog;
    private String recordId;
    private Long inspectionId;
    private TextView searchSizeTxt;
    private MessengerHandler mHandler;
    /**
     * Created on the main thread and used to hide the result count banner after a delay.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_search_result);
        contactsResultListView = (ExpandableListView) findViewById(R.id.contact_search_listview);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.search_results));
        actionBar.show();
        searchSizeTxt = (TextView) findViewById(R.id.searchSize);
        mHandler = new MessengerHandler(this);
        pdialog = new ProgressDialog(this);
        UIUtils.setupProgressDialogParams(this, pdialog);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);

        contactSearchModel = (SearchContactRequest) getIntent().getSerializableExtra("contactModelValue");
        // Assumes the intent carries extras; inspectionId falls back to -1 when "InspectionId" is
        // absent.
        recordId = getIntent().getExtras().getString("RecordId");
        inspectionId = getIntent().getExtras().getLong("InspectionId", -1L);
        // With no search model no task runs, and the list never gets an adapter.
        if (contactSearchModel != null) {
            SearchContactResultTask searchContactResultTask = new SearchContactResultTask();
            searchContactResultTask.execute();

        }

        // Created after the task starts; this still comes before use, because onPostExecute runs
        // on the main thread only after onCreate returns.
        groups = new ArrayList<String>();
        childMap = new HashMap<String, List<RefContactModel>>();

    }

    class SearchContactResultTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<RefContactModel>> {
        /**
         * Holds any exception from doInBackground so onPostExecute, on the main thread, can tell a
         * failed search from one with no hits.
         */
        private Exception error;

        @Override
        protected AMDataIncrementalResponse<RefContactModel> doInBackground(Object... params) {
            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
            AMDataIncrementalResponse<RefContactModel> response = null;
            try {
                ContactAction contactAction = new ContactAction();
                // Any exception is kept in error and leaves response null. onPostExecute then
                // reports the failure.
                response = contactAction.searchContacts(strategy, contactSearchModel, 0, 25);
            } catch (Exception e) {
                error = e;
            }

            return response;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RefContactModel> result) {
            // Three outcomes: a response groups the hits and shows their count (0 when the list is
            // null or empty), a null response without error shows 0, and a stored error shows an
            // error message with no count.
            if (null != result) {
                List<RefContactModel> searchList = result.getResult();
                if (null != searchList && searchList.size() > 0) {
                    initContactData(searchList);
                    showSearchSize(searchList.size());

                } else {
                    showSearchSize(0);
                }

            } else if (error == null) {
                showSearchSize(0);
            } else {
                UIUtils.showErrorMessage(mHandler, error);
            }
            // Runs in every outcome, so the list gets an adapter even after an error, bound to
            // whatever groups and childMap hold.
            initData(groups, childMap);
            if (pdialog != null) {
                pdialog.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog.show();
            UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);

        }

    }

    /**
     * Initialize the contact list.
     */
    public void initData(ArrayList<String> groups, HashMap<String, List<RefContactModel>> contactsChilds) {
        // Builds a new adapter on each call and then expands every group, so all contacts are
        // visible at once.
        searchContactsResultAdapter = new SearchContactsResultAdapter(getApplicationContext(),
                groups, contactsChilds);
        contactsResultListView.setAdapter(searchContactsResultAdapter);

        for (int i = 0; i < groups.size(); i++) {
            contactsResultListView.expandGroup(i);
        }

    }

    /**
     * add the items to list.
     */
    public void addSelectsToList(String recordId) {
        // Does nothing when no adapter exists. Otherwise it raises the shared contact-changed flag
        // and marks the inspection Modified, using inspectionId as text, for example 1234 becomes
        // "1234", or "-1" when the extra was missing.
        if (searchContactsResultAdapter != null) {
            Constants.isContactChanged = true;
            searchContactsResultAdapter.addItemToList(recordId);
            Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.contact_result_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_tolist) {
            // A non-empty groups list means the search returned contacts to add; otherwise phones
            // go back to ContactsActivity with the same search model.
            if (groups != null && groups.size() > 0) {
                addSelectsToList(recordId);
            } else if (!UIUtils.isTablet(this)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ContactSearchModel", contactSearchModel);
                bundle.putString("RecordId", recordId);
                intent.putExtras(bundle);
                // CLEAR_TOP brings back an existing ContactsActivity instance rather than stacking
                // a new one on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(this, ContactsActivity.class);
                startActivity(intent);
            }
            // Reached in every "to list" branch, so this screen always closes after the action.
            finish();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initContactData(final List<RefContactModel> getContactList) {
        List<RefContactModel> contactList = null;
        // In preview mode the search results are ignored and every locally stored RefContactModel
        // row is grouped instead.
        if (InspectorApp.mEnabledPreview) {
            contactList = new Select().from(RefContactModel.class).execute();
        } else {
            contactList = getContactList;
        }
        if (null != contactList && contactList.size() > 0) {

            for (RefContactModel contactModel : contactList) {
                String group = contactModel.getType_value();
                // groups keeps first-seen order without duplicates, so types A, B, A give groups
                // [A, B] with two contacts under A and one under B. A contact with an empty type
                // is still stored in childMap under that key but adds no group.
                if (!TextUtils.isEmpty(group) && !groups.contains(group)) {
                    groups.add(group);
                }
                if (childMap.containsKey(group)) {
                    List<RefContactModel> cList = childMap.get(group);
                    if (null == cList) {
                        cList = new ArrayList<RefContactModel>();
                    }

                    cList.add(contactModel);

                } else {
                    List<RefContactModel> cList = new ArrayList<RefContactModel>();
                    cList.add(contactModel);
                    childMap.put(group, cList);
                }

            }
        }
    }

    /**
     * The 6000 ms hide timer is scheduled only for a positive count, so a count of 0 stays on
     * screen.
     */
    public void showSearchSize(int listResult) {
        if (listResult > 0) {
            handler.postDelayed(runnable, 6000L);
        }
        searchSizeTxt.setVisibility(View.VISIBLE);
        searchSizeTxt.setText(listResult + "  " + getString(R.string.search_contacts_label)
                + "  " + getString(R.string.action_found));
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            searchSizeTxt.setVisibility(View.GONE);
            // Clears any other pending posts of this runnable so one result cannot hide the banner
            // twice.
            handler.removeCallbacks(runnable);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed only while showing, so teardown does not close it twice.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }
}
