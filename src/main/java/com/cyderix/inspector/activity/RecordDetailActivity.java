/*
 * Shows one record's details by hosting a RecordDetailFragment that gets the launching intent's
 * extras as its arguments, and keeps the record id for two later steps. The menu can open
 * NewInspectionActivity for that id. When it returns with "isNewInspection" set, the stored record
 * is marked Unchanged and the result is passed back before closing. Unless
 * InspectorApp.mEnabledPreview is true, every finish reloads the record and calls
 * RDClearHelper.clearRecordInfo when the record came from favourites and is marked Deleted.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.AMDataFrom;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.fragment.RecordDetailFragment;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.util.RDClearHelper;
import com.cyderix.record.model.RecordModel;
import com.cyderix.sqlite.framework.query.Select;

public class RecordDetailActivity extends FragmentActivity {

    private RecordDetailFragment mRecordDetailFragment;

    /**
     * Set from the "RecordId" extra and replaceable through updateRecordId; when null or empty,
     * the database steps in saveRecordStatus and onActivityResult do nothing.
     */
    private String recordId = null;
    private boolean isShowMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.allowChangeOrientation(this);
        setContentView(R.layout.activity_record_detail);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null for an intent with no extras, so the launcher must always supply
        // a bundle carrying "RecordId".
        recordId = bundle.getString("RecordId");
        boolean isReadOnly = bundle.getBoolean("isReadOnly", false);
        isShowMenu = bundle.getBoolean("isShowMenu", false);
        // Writes the value back, false when absent, so the fragment's arguments always hold the
        // key.
        bundle.putBoolean("isReadOnly", isReadOnly);

        // create/replace
        mRecordDetailFragment = new RecordDetailFragment();
        mRecordDetailFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.record_detail_container,
                mRecordDetailFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Unlike commit, this does not throw if the activity state was already saved, at the cost
        // of possibly losing the transaction on restore.
        ft.commitAllowingStateLoss();

    }

    // update recordId
    public void updateRecordId(String recordId){
        // Later menu launches and the favourite check in finish then use the new id.
        this.recordId = recordId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.record_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // onPrepareOptionsMenu runs each time the menu is shown, so the item follows the
        // launcher's "isShowMenu" flag, which defaults to false.
        if (isShowMenu){
            menu.findItem(R.id.menu_searchResultMore).setVisible(true);
        } else {
            menu.findItem(R.id.menu_searchResultMore).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;

            case R.id.new_inspection:
                Intent i = new Intent(getApplicationContext(), NewInspectionActivity.class);
                i.putExtra("RecordId", recordId);
                // Request code 0 is not checked in onActivityResult, which acts only on the
                // returned intent.
                startActivityForResult(i, 0);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // In preview mode the favourite-deletion check is skipped entirely.
        if (!InspectorApp.mEnabledPreview) {
            // if favourite record is deleted,delete all relative information
            saveRecordStatus();
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // A null intent, for example when the user backs out, or a missing flag leaves this
            // activity open and unchanged.
            Boolean isNewInspection = data.getBooleanExtra("isNewInspection", false);
            if (isNewInspection) {
                if (!TextUtils.isEmpty(recordId)) {
                    RecordModel currentRecord = new Select().from(RecordModel.class)
                            .where("Id = ?", recordId).executeSingle();
                    if (currentRecord != null) {
                        // The reloaded record is reset to Unchanged and saved before this activity
                        // passes the result on and closes.
                        currentRecord.setEntityStatus(AMEntityStatus.Unchanged);
                        currentRecord.save();
                    }
                }

                // Forwards NewInspectionActivity's own result code and data to this activity's
                // caller.
                setResult(resultCode, data);//Set Activity Result
                finish();
            }
        }
    }

    private void saveRecordStatus() {
        // Example: a record with data origin Favourite and status Deleted is cleared, while a
        // Favourite record in any other status, or a Deleted one from another origin, is left
        // alone.
        if (!TextUtils.isEmpty(recordId)) {
            RecordModel currentRecord = new Select().from(RecordModel.class)
                    .where("Id = ?", recordId).executeSingle();
            if (currentRecord != null) {
                // check favourite status
                boolean isFavourite = false;
                if (currentRecord.getAmDataFrom() == AMDataFrom.Favourite) {
                    isFavourite = true;
                }

                // check delete status
                boolean isDeleteStatus = false;
                if (currentRecord.getEntityStatus() == AMEntityStatus.Deleted) {
                    isDeleteStatus = true;
                }

                // only clear information if record is favourite && deleted status
                if (isFavourite && isDeleteStatus) {
                    RDClearHelper.clearRecordInfo(recordId);
                }
            }
        }
    }
}
