/*
 * Shows a record's contacts grouped by contact type, loading them off the main thread and handing
 * the grouped data to an embedded AMContactFragment. onCreate reads the record id, inspection id
 * and read-only flag from the intent, wires the header buttons and starts GetContactTask. It then
 * configures the fragment, whose lookups open LookUpContactsActivity and whose changes mark the
 * inspection as modified. The task fetches contacts in the background, and onPostExecute rebuilds
 * groups and childMap and passes them to the fragment. A non-cancelable spinner dialog blocks the
 * screen from onPreExecute until that hand-off.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.SearchContactRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.AMContactFragment;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnLookUpContactListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.ContactModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsActivity extends CommonActivity implements
        AMEntityChangedListener {

    private String recordId;
    private Long inspectionId;
    private boolean isReadOnly = false;

    // Init value
    private ImageButton addBtn;
    private ListPopupWindow popupWindow;
    private AMContactFragment amContactFragment;
    private ProgressDialog pdialog;
    private ArrayList<String> groups;
    private HashMap<String, List<ContactModel>> childMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contacts);

        // init actionbar
        ActionBar actionBar = this.getActionBar();
        actionBar.hide();

        // Progress dialog style
        pdialog = new ProgressDialog(this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(this.getResources().getString(
                R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);

        // get argument
        recordId = this.getIntent().getStringExtra("RecordId");
        // When the extra is missing this defaults to -1, and that value flows on unchanged into
        // the lookup intent and into onChanged, where it becomes the string "-1".
        inspectionId = this.getIntent().getLongExtra("InspectionId", -1);
        isReadOnly = this.getIntent().getBooleanExtra("isReadOnly", false);

        // init UI
        this.initView();
        // The task starts before amContactFragment is assigned below, which works because
        // onPostExecute is posted to the main thread and can only run after onCreate has returned.
        GetContactTask contactSummaryTask = new GetContactTask();
        contactSummaryTask.execute();

        // init fragment
        amContactFragment = (AMContactFragment)getSupportFragmentManager().findFragmentById(R.id.amContactsFragment);

        amContactFragment.showOrHideTabletTile(true);
        amContactFragment.setEntityChangedListener(this);
        amContactFragment.setReadOnly(isReadOnly);
        amContactFragment.setOnLookUpContactListener(new OnLookUpContactListener() {
            @Override
            public void onLookUp(SearchContactRequest contactSearchModel) {
                Intent intent = new Intent(ContactsActivity.this,LookUpContactsActivity.class);
                intent.putExtra("RecordId",recordId);
                intent.putExtra("InspectionId", inspectionId.longValue());
                ContactsActivity.this.startActivity(intent);
            }
        });

        groups = new ArrayList<String>();
        childMap = new HashMap<String, List<ContactModel>>();


        // All intent extras, including RecordId and InspectionId, are handed to the fragment as
        // its search condition.
        amContactFragment.setSearchContactCondition(this.getIntent().getExtras());


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void initView() {
        this.addBtn = (ImageButton) this.findViewById(R.id.action_more);

        // The add/more button is hidden entirely in read-only mode, so the popup menu can't be
        // opened then.
        this.addBtn.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);

        this.findViewById(R.id.action_back).setOnClickListener(onClick);
        this.addBtn.setOnClickListener(onClick);
    }

    public void initContactMenu() {
        // A new popup is built on every tap of the more button, so nothing from an earlier menu is
        // reused.
        this.popupWindow = new ListPopupWindow(this);
        this.popupWindow.setAnchorView(findViewById(R.id.blank_layout));
        this.popupWindow.setModal(true);

        String[] menu = {
                this.getString(R.string.add_new_contact),
                this.getString(R.string.lookup_from_existing)};
        ArrayAdapter<String> adpater = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, android.R.id.text1, menu);
        this.popupWindow.setAdapter(adpater);
        this.popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {
                popupWindow.dismiss();
                // The read-only check is repeated here as a guard. Index 0 opens an empty add
                // dialog (null contact), and index 1 starts a lookup through the fragment, which
                // reaches the OnLookUpContactListener set in onCreate.
                if (index == 0 && !isReadOnly) {
                    amContactFragment.showAddOrEditDialog(null,false);
                } else if (index == 1 && !isReadOnly) {
                    amContactFragment.onlookUpContact();
                }
            }
        });
        this.popupWindow.show();
    }

    /**
     * One listener serves both header buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_back) {
                ContactsActivity.this.finish();
            }
            if (v.getId() == R.id.action_more) {
                ContactsActivity.this.initContactMenu();
            }
        }
    };

    class GetContactTask
            extends
            AsyncTask<Object, Integer, AMDataIncrementalResponse<ContactModel>> {

        /**
         * Set on the background thread and read in onPostExecute on the main thread, where the
         * toast is shown.
         */
        private Exception loadError;

        @Override
        protected AMDataIncrementalResponse<ContactModel> doInBackground(
                Object... paramObjects) {
            // get local contact
            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);

            AMDataIncrementalResponse<ContactModel> response = null;
            try {
                RecordAction action = new RecordAction();
                response = action.getRecordContacts(strategy, recordId);

            } catch (Exception e) {
                AMLogger.getLogger().error(e);
                loadError = e;
            }
            // On failure this returns null, and onPostExecute still clears the lists and passes
            // the empty groups to the fragment.
            return response;
        }

        @Override
        protected void onPostExecute(
                AMDataIncrementalResponse<ContactModel> result) {
            super.onPostExecute(result);

            // Both collections are cleared first so that each load replaces the previous contents
            // rather than appending to them.
            groups.clear();
            childMap.clear();

            if (result != null) {
                List<ContactModel> contactsList = result.getResult();

                if (contactsList != null && contactsList.size() > 0) {
                    for (ContactModel cModel : contactsList) {
                        // Contacts marked Deleted are skipped, so they appear neither in groups
                        // nor in childMap.
                        if( cModel.getEntityStatus() != AMEntityStatus.Deleted ) {
                            String cType = cModel.getType_value();
                            // groups keeps first-seen order without duplicates: types A, B, A give
                            // groups [A, B] and childMap A→2 contacts, B→1. A contact with an
                            // empty type is left out of groups but is still stored in childMap
                            // under that empty or null key.
                            if (!TextUtils.isEmpty(cType) && !groups.contains(cType)) {
                                groups.add(cType);
                            }

                            if (childMap.containsKey(cType)) {
                                List<ContactModel> cList = childMap.get(cType);
                                cList.add(cModel);
                            } else {
                                List<ContactModel> cList = new ArrayList<ContactModel>();
                                cList.add(cModel);
                                childMap.put(cType, cList);
                            }
                        }
                    }
                }
            }

            amContactFragment.initData(recordId, groups, childMap);
            pdialog.dismiss();
            if (loadError != null) {
                // The exception's message is shown when it has one, otherwise its toString().
                Toast.makeText(ContactsActivity.this, TextUtils.isEmpty(loadError.getMessage())
                        ? loadError.toString() : loadError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdialog.show();
            // Dialog parameters are adjusted after show(), once the dialog exists on screen.
            UIUtils.setupProgressDialogParams( getApplicationContext(), pdialog);
        }
    }

    @Override
    public void onChanged(Object object) {
        // Any change reported by the fragment marks the whole inspection as Modified, keyed by the
        // inspection id as a string.
        Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity if it is
        // destroyed while the task runs.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        super.onDestroy();
    }

}
