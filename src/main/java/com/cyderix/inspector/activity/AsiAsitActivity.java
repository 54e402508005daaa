/*
 * Loads a record's custom field definitions and values, and its custom table definitions and rows,
 * in a background task. It then hands all four lists to an AsiAsitView, or shows an empty message
 * when neither set of definitions came back. The record id, inspection id and read-only flag come
 * from intent extras in onCreate, before the task starts. The activity is also the view's edit
 * delegate: a single value is saved directly, while a table row change reloads that record's table
 * rows from the local database and refreshes the view. Every edit marks the inspection as
 * Modified.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.EntityType;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.asi.ASITValueChangeDelegate;
import com.cyderix.mobile.view.asi.ASIValueChangeDelegate;
import com.cyderix.mobile.view.asi.AsiAsitView;
import com.cyderix.record.action.RecordAction;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.ArrayList;
import java.util.List;

public class AsiAsitActivity extends CommonActivity implements ASIValueChangeDelegate,ASITValueChangeDelegate  {
	private TextView messageTxt;
	private AsiAsitView asiAsitView;
	private String recordId = "";
	/**
	 * All four lists start empty and are replaced only when a response and its result are
	 * non-null, so a failed or empty fetch leaves an empty list.
	 */
	private List<ASIFieldModel> asiFieldList = new ArrayList<ASIFieldModel>();
	private List<ASIFieldValueModel> asiValueList = new ArrayList<ASIFieldValueModel>();
	private List<ASIFieldModel> asitFieldList = new ArrayList<ASIFieldModel>();
	private List<ASITFieldValueModel> asitValueList = new ArrayList<ASITFieldValueModel>();
	/**
	 * Holds -1 when the InspectionId extra is missing; each edit passes its string form to
	 * Utils.setInspectionEntityStatus.
	 */
	private Long  inspectionId;
	private boolean isReadOnly=false;
	private ProgressDialog pdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asi_asit);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.show();
		recordId = getIntent().getStringExtra("RecordId");
		inspectionId = getIntent().getLongExtra("InspectionId",-1);
		isReadOnly = getIntent().getBooleanExtra("isReadOnly", false);
		//Loading dialog
		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
		// The dialog cannot be dismissed by touch or the back key, so it blocks the screen until
		// onPostExecute or onDestroy dismisses it.
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(false);

		messageTxt = (TextView) findViewById(R.id.empty_message);
		
		asiAsitView = (AsiAsitView)findViewById(R.id.asi_asit_view);	
		asiAsitView.setAsiValueChangeDelegate(this);
		asiAsitView.setAsitRowChangeDelegate(this);
		asiAsitView.setReadOnly(isReadOnly);
		GetAsiAsitDatasTask asiAsitTask  = new GetAsiAsitDatasTask();
		asiAsitTask.execute();
		
		
	}
	
	@Override
	protected void onDestroy() {
		// The load may still be running when the activity is destroyed, so a showing dialog is
		// dismissed here instead of being left attached to a dead window.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home){
			View currentFoucs = getCurrentFocus();
			if(currentFoucs!=null){
				currentFoucs.clearFocus();
			}
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	
	/**
	 * Runs the four fetches off the UI thread and writes the results into the activity's list
	 * fields; onPostExecute reads them on the UI thread once all four are done.
	 */
	class GetAsiAsitDatasTask extends AsyncTask<Void, Object, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			// Each fetch sits in its own try block, so one exception leaves only that list empty
			// and the remaining fetches still run.
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
			try {
				AMDataIncrementalResponse<ASIFieldModel> asiFieldMetaResponse = new RecordAction().getRecordCustomFieldsMeta(strategy, recordId);
				if (asiFieldMetaResponse != null && asiFieldMetaResponse.getResult() != null) {
					asiFieldList = asiFieldMetaResponse.getResult();
				}
				
			} catch (Exception e) {
				AMLogger.getLogger().error(e);
			}
			try {
				AMDataIncrementalResponse<ASIFieldValueModel> asiFieldValueResponse = new RecordAction().getRecordCustomFields(strategy, recordId);
				if (asiFieldValueResponse != null && asiFieldValueResponse.getResult() != null) {
					asiValueList = asiFieldValueResponse.getResult();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				AMDataIncrementalResponse<ASIFieldModel> asitFieldMetaResponse = new RecordAction().getRecordCustomTablesMeta(strategy, recordId);
				if (asitFieldMetaResponse != null && asitFieldMetaResponse.getResult() != null) {
					asitFieldList = asitFieldMetaResponse.getResult();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The same strategy object is reused, so the durable condition set here applies only
			// to the table-value fetch below. Rows whose EntityStatus is Deleted are skipped, and
			// a null status counts as Unchanged, so such rows are kept.
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
			strategy.setDurableCondition(String.format("ifnull(EntityStatus, '%s') <> '%s'", AMEntityStatus.Unchanged, AMEntityStatus.Deleted));

			try {
				AMDataIncrementalResponse<ASITFieldValueModel> asitFieldValueResponse = new RecordAction().getRecordCustomTables(strategy, recordId);
				if (asitFieldValueResponse != null && asitFieldValueResponse.getResult() != null) {
					asitValueList = asitFieldValueResponse.getResult();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Only the definition lists decide what is shown: if both are empty the message
			// appears, even when values were loaded.
			if ((asiFieldList==null||asiFieldList.isEmpty())&&(asitFieldList==null||asitFieldList.isEmpty()))
			{
				messageTxt.setVisibility(View.VISIBLE);
			}
			else
			{
				asiAsitView.initWithData(asiFieldList, asiValueList, asitFieldList, asitValueList);
			}
			// The dialog is dismissed in both branches, after the view or the message has been set
			// up.
			if (pdialog != null)
			{
				pdialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute()
		{
			if (pdialog != null)
			{
				if (!pdialog.isShowing())
				{
					pdialog.show();
					UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
				}
			}
		}
	}
	
	@Override
	public void didValueChange(ASIFieldModel asiFieldModel, Object valueObject ) {
		// Values of any other type are not saved, but the inspection below is still marked
		// Modified.
		if(valueObject instanceof ASIFieldValueModel){
			((ASIFieldValueModel)valueObject).save();
		}else if (valueObject instanceof ASITFieldValueModel){
			((ASITFieldValueModel)valueObject).save();
		}
		Utils.setInspectionEntityStatus(String.valueOf(inspectionId),AMEntityStatus.Modified);
		
	}

	/**
	 * The passed rows and action type are not read. All non-deleted table rows and table field
	 * definitions for this record are queried again from the local database and handed to the
	 * view.
	 */
	@Override
	public void didASITRowChange(List<ASITFieldValueModel> asitRowValueList, ASITValueChangeDelegate.ActionType actionType){
		String id ="";
		String type = "";
		// Both values are escaped because they are concatenated into the where clauses below. When
		// recordId is null they stay empty strings.
		if (recordId != null)
		{
			id = SQLUtils.escape(recordId);
			type = SQLUtils.escape(EntityType.RecordASIT.toString());
		}
		// Uses the same deleted-row filter as the background fetch, narrowed to this record's
		// RecordASIT entities.
		String statement = String.format("ifnull(EntityStatus, '%s') <> '%s'", AMEntityStatus.Unchanged, AMEntityStatus.Deleted) + " and entityId = '" + id + "' and entityType = '" +type +"'";
		List<ASITFieldValueModel> asitRowValues = new Select().from(ASITFieldValueModel.class).where(statement).execute();
		// Field definitions are matched by entity id and type only, with no status filter.
		List<ASIFieldModel> rowFields = new Select().from(ASIFieldModel.class).where(" entityId = '" + id + "' and entityType = '" + type + "'").execute();
		asiAsitView.refreshAsitRowValuesList(rowFields,asitRowValues);
		Utils.setInspectionEntityStatus(String.valueOf(inspectionId),AMEntityStatus.Modified);
		
	}

	
}
