/*
 * Shows one record's detail screen and fills its sections from background loads. Once the activity
 * exists, it reads the record id from the arguments and wires the detail view's click callbacks to
 * open sub-screens, each carrying the same argument bundle. It then searches for the record. When
 * the search returns a record, the fragment adopts that record's id and starts six tasks that load
 * conditions, owners, contacts, inspections, workflow and fees, each feeding one section of
 * AMRecordDetail. A shared counter, raised in each task's onPreExecute and lowered in its
 * onPostExecute, keeps a single progress dialog up while any task runs. onResume reloads condition
 * counts and the contact from the local database when global change flags are set.
 */
package com.cyderix.inspector.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.fee.action.FeeAction;
import com.cyderix.fee.model.FeeModel;
import com.cyderix.fee.model.FeeSummaryModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.WorkflowSummaryModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.AMStrategy.AMAccessStrategy;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.AsiAsitActivity;
import com.cyderix.inspector.activity.AttachmentsActivity;
import com.cyderix.inspector.activity.ConditionListActivity;
import com.cyderix.inspector.activity.ContactsActivity;
import com.cyderix.inspector.activity.InspectionHistoryActivity;
import com.cyderix.inspector.activity.NewInspectionActivity;
import com.cyderix.inspector.activity.RecordDetailActivity;
import com.cyderix.inspector.activity.RecordFeesActivity;
import com.cyderix.mobile.impl.OnRecordDetailListener;
import com.cyderix.mobile.util.Constants;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.SearchConditionUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMRecordDetail;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.OwnerModel;
import com.cyderix.record.model.PaymentModel;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordInspectionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.record.model.RecordSearchRequest;
import com.cyderix.record.model.TaskItemModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Expects getArguments() to hold a "RecordId" string and the hosting activity to contain the
 * R.id.recordDetail view.
 */
public class RecordDetailFragment extends Fragment {

	/**
	 * Starts as the id passed in the arguments and is replaced by the found record's id in
	 * SearchRecordsTask; the related tasks and the onResume queries all read this field.
	 */
	private String recordId;
	private MessengerHandler mHandler;// handler to display the UI message
	private FragmentActivity mActivity;
	private AMRecordDetail recordDetailView;
	private ProgressDialog pdialog;
	/**
	 * Number of tasks that have run onPreExecute but not yet onPostExecute; the dialog is
	 * dismissed only when this returns to zero.
	 */
	private int requestCount = 0;
	/**
	 * Shared by the related-data tasks; SearchRecordsTask creates its own RecordAction instead.
	 */
	private RecordAction recordAction = new RecordAction();
	private TextView noRecordText;
	/**
	 * Arguments bundle that is forwarded to every launched screen; SearchRecordsTask and the
	 * condition click write into it, so intents built afterwards carry those values.
	 */
	Bundle extras;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivity = getActivity();
		// Built once and reused by every task; because it cannot be cancelled by back or an
		// outside touch, it closes only through onCompleteTask.
		pdialog = new ProgressDialog(mActivity);
      	pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      	pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
      	pdialog.setCanceledOnTouchOutside(false);	  	
      	pdialog.setCancelable(false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.record_detail_fragment,
				container, false);
		
		// Kept so SearchRecordsTask can show it in place of the detail view when the search finds
		// nothing.
		noRecordText = (TextView)rootView.findViewById(R.id.noRecordId);

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		{
			// The handler used by showErrorMessage is created here, before initRecordDetail
			// starts the search.
			mHandler = new MessengerHandler(mActivity);
			initRecordDetail();			
		}
	}
	
	private void initRecordDetail() {
		extras =  getArguments();
		// Take recordId from bundle 
		recordId = extras.getString("RecordId");

		// An empty or missing id skips everything: no listener is set, no search runs and the
		// dialog never appears.
		if (!TextUtils.isEmpty(recordId)) {
			// show view
			recordDetailView = (AMRecordDetail)mActivity.findViewById(R.id.recordDetail);

			// set view listener
			recordDetailView.setOnRecordDetailListener(new OnRecordDetailListener() {

				@Override
				public void onViewContactDetailClick() {
					Intent i = new Intent(mActivity, ContactsActivity.class);
					
					// When loginInfo is unset, agency is null and the contacts screen opens
					// without the read-only flag.
					String agency = InspectorApp.loginInfo != null ? InspectorApp.loginInfo.getAgency() : null;
					// The flag is written into this Intent only, so later screens launched from
					// this fragment are not affected.
					i.putExtras(extras);
					// Only a case-insensitive match with this agency code adds the read-only flag.
					if("ADBC".equalsIgnoreCase(agency)) {
						i.putExtra("isReadOnly",true);
					}					
					
					startActivity(i);					
				}

				@Override
				public void onViewAdditionalDetailClick() {
					Intent i = new Intent(mActivity, AsiAsitActivity.class);
					i.putExtras(extras);
					startActivity(i);
				}

				@Override
				public void onViewInspectionDetailClick() {
					Intent i = new Intent(mActivity, InspectionHistoryActivity.class);
					i.putExtras(extras);
					startActivity(i);

				}

				@Override
				public void onCreateNewInspectionClick() {
					Intent i = new Intent(mActivity, NewInspectionActivity.class);
					i.putExtras(extras);
					startActivity(i);
				}

				@Override
				public void onViewConditionDetailClick() {
					// Defaults to false unless the fragment arguments set it.
					boolean isReadOnly = extras.getBoolean("isReadOnly", false);
					Intent i = new Intent(mActivity, ConditionListActivity.class);
					// The value is also written back into the shared extras bundle, so it stays
					// there for later intents.
					extras.putBoolean("isReadOnly", isReadOnly);
					i.putExtras(extras);

					startActivity(i);

				}

				@Override
				public void onViewAttachmentsClick() {
					Intent i =new Intent(mActivity,AttachmentsActivity.class);
					i.putExtras(extras);
					startActivity(i);
				}

				@Override
				public void onViewFeeDetailClick() {
					Intent i = new Intent(mActivity, RecordFeesActivity.class);
					i.putExtras(extras);
					startActivity(i);
				}

			});
			// search record by recordId
			SearchRecordsTask searchRecordsTask = new SearchRecordsTask();
			// The search is keyed only by record id; this task's onPostExecute starts the rest of
			// the loading.
			SearchFormInfo searchFormInfo = new SearchFormInfo();
			searchFormInfo.setRecordID(recordId);
			searchRecordsTask.execute(searchFormInfo);
		}
	}

	
	private void getRecordRelated(){
		// Started with no arguments because GetConditionTask reads the fragment's recordId field
		// directly.
		GetConditionTask getConditionTask = new GetConditionTask();
		getConditionTask.execute();
		
		GetOwnerTask ownerTask = new GetOwnerTask();
		ownerTask.execute(recordId);
		
		GetContactSummaryTask contactSummaryTask = new GetContactSummaryTask();
		contactSummaryTask.execute(recordId);
		
		GetInspectionSummaryTask inspectionSummaryTask = new GetInspectionSummaryTask();
		inspectionSummaryTask.execute(recordId);
		
		GetWorkflowSummaryTask worflowSummaryTask = new GetWorkflowSummaryTask();
		worflowSummaryTask.execute(recordId);
		
		GetFeeSummaryTask feeSummaryTask = new GetFeeSummaryTask();
		feeSummaryTask.execute(recordId);
	}
	 
	/**
	 * Called from every task's onPreExecute; only the first call of a burst shows the dialog, for
	 * example 0→1 shows it and 1→2 leaves it as is.
	 */
	private synchronized void onPreTask() {
		requestCount++;
		if (!pdialog.isShowing()) {
			pdialog.show();
			UIUtils.setupProgressDialogParams(mActivity, pdialog);
		}
	}

	/**
	 * Called from every task's onPostExecute; the dialog stays up while other tasks remain, for
	 * example 3→2 keeps it and 1→0 dismisses it.
	 */
	private synchronized void onCompleteTask() {
		requestCount--;
		if (requestCount == 0) {
			if (pdialog.isShowing()) {
				pdialog.dismiss();
			}
		}
	}
	
	private void showErrorMessage(Exception e)
	{
		// Called from doInBackground on worker threads, so the error text goes to mHandler as a
		// message instead of being shown here; what=0 and arg1=1 are the codes the handler
		// receives.
		Message msg = mHandler.obtainMessage();
		msg.what = 0;
		msg.obj = e.getMessage();
		msg.arg1 = 1;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void onResume() {
		// The flag is cleared before the requery so one change causes one refresh; counts are
		// rebuilt from the locally stored conditions.
		if(InspectorApp.isConditionListNumberChanged){
			InspectorApp.isConditionListNumberChanged = false;			
			List<RecordConditionModel> conditionList = new Select()
			.from(RecordConditionModel.class)
			.where("RecordId_id =?", recordId).execute();
			setConditionStatus(conditionList);			
		}	
		
		if(Constants.isContactChanged) {
			// IFNULL turns a null EntityStatus into an empty string, so rows with no status still
			// pass the not-deleted test; a plain NULL <> ? would drop them.
			List<ContactModel> selectContactList = new Select()
					.from(ContactModel.class)
					.where("RecordId_id = ? and IFNULL(EntityStatus, '') <> ?",
							recordId, AMEntityStatus.Deleted).execute();
			// The first remaining row is shown; with none, updateContacts(null) clears the contact
			// section.
			if (selectContactList != null && selectContactList.size() > 0) {
				recordDetailView.updateContacts(selectContactList.get(0));
			} else {
				recordDetailView.updateContacts(null);
			}
		}
		super.onResume();
	}

	/**
	 * Search record task
	 *
	 */
	class SearchRecordsTask extends AsyncTask<Object, Integer, List<RecordModel>> {

		@Override
		protected List<RecordModel> doInBackground(Object... params) {
			// Initialize parameter
			SearchFormInfo searchFormInfo = (SearchFormInfo) params[0];
			List<RecordModel> result = null;
			// Reads through DBHttpDB and asks for at most 10 matches starting at offset 0.
			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);
			strategy.setOffset(0);// offset of query
			strategy.setLimit(10);// limit of query

			RecordSearchRequest searchRecordRequest = new RecordSearchRequest();
			SearchConditionUtil.setSearchRecordCondition(getContext(),
					searchFormInfo, searchRecordRequest);// construct search condition
			
			try {
				AMDataIncrementalResponse<RecordModel> response = 
						new RecordAction().getRecordsByCapIDs(strategy, 
								searchFormInfo.getRecordID(), "addresses");
				result = response.getResult();
			} catch (Exception e) {
				// On failure result stays null, so onPostExecute shows neither the record nor the
				// empty message and only lowers the counter.
				showErrorMessage(e);
				AMLogger.getLogger().error(e);
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(List<RecordModel> results) {
			// A null list means the call failed; an empty list means no record matched.
			if (results != null) {
				if (results != null && results.size() > 0) {
					// recordId and extras are updated before getRecordRelated, so the related
					// tasks and any screen opened later use the id returned by the search rather
					// than the one passed in.
					recordId = results.get(0).getId();
					extras.putString("RecordId", recordId);
					if(getActivity() instanceof RecordDetailActivity) {
						((RecordDetailActivity)getActivity()).updateRecordId(recordId);
					}					
					// Show record information on view
					recordDetailView.updateRecordInfo(results.get(0));
					getRecordRelated();	// Refresh related information of record
				} else {
					// No match: the detail view is replaced by the no-record text.
					recordDetailView.setVisibility(View.GONE);
					noRecordText.setVisibility(View.VISIBLE);
				}
			}
			// Runs after getRecordRelated, whose execute calls have already run each onPreExecute,
			// so the counter goes 1→7→6 and the dialog stays up without closing in between.
			onCompleteTask();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			onPreTask();

		}
	}
	
	/**
	 * Loads a record by id with a null strategy and refreshes only the record section.
	 */
	class GetRecordTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RecordModel>>{

		@Override
		protected void onPreExecute() {		
			onPreTask();			
		}

		@Override
		protected AMDataIncrementalResponse<RecordModel> doInBackground(
				String... params) {
			AMDataIncrementalResponse<RecordModel> response = null;
			try {
				String capIDs = params[0];
				String expands = "addresses";
				response = recordAction.getRecordsByCapIDs(null, capIDs, expands);
				 										
			} catch(Exception e)
			{
				showErrorMessage(e);				
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<RecordModel> result) {
			if(result != null && result.getResult() != null && result.getResult().size() > 0) {
				// record
				recordDetailView.updateRecordInfo(result.getResult()
						.get(0));	
			}	
			
			onCompleteTask();		
		}
		
	}
	
	class GetOwnerTask extends AsyncTask<String, Object, AMDataIncrementalResponse<OwnerModel>> {
		@Override
		protected void onPreExecute() {
			onPreTask();
		}
		
		@Override
		protected AMDataIncrementalResponse<OwnerModel> doInBackground(String... params) {
			AMDataIncrementalResponse<OwnerModel> response = null;
			try {
				String capId = params[0];	
				response = recordAction.getOwnerListByRecordIdV1(null, capId);
						
			}catch(Exception e) {
				showErrorMessage(e);
				e.printStackTrace();
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(AMDataIncrementalResponse<OwnerModel> result){
			// Starts with the first owner; when there are several, the first one with isPrimary
			// "Y" replaces it, so [A, B(Y), C(Y)] shows B and [A, B] shows A.
			if (result != null && result.getResult() != null && result.getResult().size() > 0){
				//owner
				OwnerModel owner = result.getResult().get(0);	
				if (result.getResult().size() > 1) {
					for (OwnerModel own : result.getResult()) {
						if (own.getIsPrimary() != null
								&& own.getIsPrimary().equalsIgnoreCase("Y")) {
							owner = own;
							break;
						}
					}
				}
				recordDetailView.updateOwner(owner);
			}	
			
			onCompleteTask();	
		}
	}
	
	class GetContactSummaryTask extends AsyncTask<String, Object, AMDataIncrementalResponse<ContactModel>> {

		@Override
		protected void onPreExecute() {		
			onPreTask();			
		}

		@Override
		protected AMDataIncrementalResponse<ContactModel> doInBackground(
				String... params) {	
			AMDataIncrementalResponse<ContactModel> recordContacts = null;
			AMStrategy strategy = new AMStrategy(0,500);
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
			try {
				String recordId = params[0];
				recordContacts = recordAction.getRecordContacts(strategy, recordId);
				
			} catch(Exception e) {
				showErrorMessage(e);
				e.printStackTrace();
			}
			return recordContacts;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<ContactModel> result) {

			ContactModel contact = null;
	
			List<ContactModel> contactList = new ArrayList<ContactModel>();
			// A primary contact wins even if its entity status is Deleted; otherwise the first
			// non-deleted contact is used, so [X deleted, Y, Z] with no primary shows Y.
			if(result != null && result.getResult() != null && result.getResult().size() > 0) {
				for(ContactModel item : result.getResult()) {
					if("Y".equalsIgnoreCase(item.getIsPrimary())) {
						contact = item;
						break;
					}
				}
				
				if (contact == null) {
					List<ContactModel> getContactList = result.getResult();
					for (int i = 0 ; i < getContactList.size(); i++){
						if(getContactList.get(i).getEntityStatus()!= AMEntityStatus.Deleted){
							contactList.add(getContactList.get(i));
						}
					}
					if(contactList!=null && contactList.size()>0){
						contact = contactList.get(0);
					}
				}
			}
			
			// Called even when nothing was found, so a null contact clears the section.
			recordDetailView.updateContacts(contact);
			onCompleteTask();
		}
	}
	
	class GetInspectionSummaryTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RecordInspectionModel>> {

		@Override
		protected void onPreExecute() {
			onPreTask();
		}

		@Override
		protected AMDataIncrementalResponse<RecordInspectionModel> doInBackground(String... params) {
			AMDataIncrementalResponse<RecordInspectionModel> recordInspections = null;
			try {
				String recordId = params[0];
				AMStrategy strategy = new AMStrategy();
				strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);
				// The range 0 to Integer.MAX_VALUE requests every inspection of the record.
				recordInspections = recordAction.getRecordInspections(strategy, recordId, 0, Integer.MAX_VALUE);
				
				
			} catch(Exception e) {	
				showErrorMessage(e);
			}
			return recordInspections;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<RecordInspectionModel> result) {
			// An empty or failed result leaves the inspection section unchanged.
			if(result != null && result.getResult() != null && result.getResult().size() > 0) {
				recordDetailView.updateInspections(result.getResult());
			}
			onCompleteTask();
		}
	}
	
	class GetWorkflowSummaryTask extends AsyncTask<String, Object, WorkflowSummaryModel> {

		@Override
		protected void onPreExecute() {
			onPreTask();
		}

		@Override
		protected WorkflowSummaryModel doInBackground(String... params) {
			try {
				String recordId = params[0];
				
			    //get record object for entity id
				RecordModel record = new Select().from(RecordModel.class).where("Id = ?", recordId).executeSingle();
				
				AMDataIncrementalResponse<TaskItemModel> response = recordAction.GetWorkflowTasks(null, recordId);
				List<TaskItemModel> tasks = response.getResult();
				
				if(tasks != null && tasks.size() > 0 && record != null) {
					// 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
					long oneDayTime = 24 * 60 * 60 * 1000;
					
					WorkflowSummaryModel wfSummary = new WorkflowSummaryModel();
					
					Date openedDate = record.getOpenedDate();
					long curTime = 0;
					// A null openedDate leaves curTime at 0, so elapsed time is counted from the
					// epoch.
					if(openedDate != null) {
					   curTime = openedDate.getTime();
					}					
					long nowTime = new Date().getTime();
						 
					//get total spent days
					int totalSpentDays =(int) ((nowTime - curTime)/oneDayTime);
					wfSummary.setTotalSpendDays(totalSpentDays);
					
					Date lastCompleteDate = null;
					String lastComplete = null;
					
					for(TaskItemModel item : tasks) {
						// Active and not completed marks the current task; if several match, the
						// last one in the list wins because each match overwrites the previous
						// one.
						if("Y".equalsIgnoreCase(item.getIsActive()) && "N".equalsIgnoreCase(item.getIsCompleted())) {
							wfSummary.setCurrentTask(item.getDescription());
							continue;
						}
						if("N".equalsIgnoreCase(item.getIsActive()) && "Y".equalsIgnoreCase(item.getIsCompleted())) {
							// Among inactive completed tasks, the one with the latest due date
							// becomes the last completed task; tasks with no due date are skipped,
							// and equal dates keep the earlier entry.
							if(item.getDueDate() != null && (lastCompleteDate == null || lastCompleteDate.before(item.getDueDate()))) {
								lastCompleteDate = item.getDueDate();
								lastComplete = item.getDescription();									
							}
						}
	
					}
					
					// For example, if the last completed task was due 3 days ago, currentSpendDays
					// is 3; with no completed task it equals totalSpentDays.
					if(!TextUtils.isEmpty(lastComplete)) {
						wfSummary.setLastComplete(lastComplete);;
						int days = (int) ((nowTime - lastCompleteDate.getTime())/oneDayTime);
						wfSummary.setCurrentSpendDays(days);
					}else {
						wfSummary.setCurrentSpendDays(totalSpentDays);;
					}
					
					return wfSummary;
				}
				
			    
			} catch(Exception e) {	
				showErrorMessage(e);	
				e.printStackTrace();
			}	
			// Reached after an error or when tasks or the local record are missing; onPostExecute
			// then leaves the workflow section unchanged.
			return null;

		}

		@Override
		protected void onPostExecute(WorkflowSummaryModel result) {
			if(result != null) {
			   recordDetailView.updateWorkflow(result);
			}
			onCompleteTask();
		}
	}
	
	class GetFeeSummaryTask extends AsyncTask<String, Object, FeeSummaryModel> {

		@Override
		protected void onPreExecute() {
			onPreTask();
		}

		@Override
		protected FeeSummaryModel doInBackground(String... params) {
			FeeSummaryModel feeSummaryModel = new FeeSummaryModel();
			try {
				String recordId = params[0];
				
				double total = 0;
				double paid = 0;
				double lastPayment = 0;
				double due = 0;
				double refund = 0;
				Date lastPaymentDate = null;
				
				AMStrategy strategy = new AMStrategy();
				strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);
				FeeAction feeAction = new FeeAction();
				AMDataIncrementalResponse<FeeModel> response = feeAction.getFeeItemsByCapID(strategy, recordId,null);
				//Calculate total amount of fee
				if(response.getResult() != null && response.getResult().size() > 0) {
	               List<FeeModel> feeModels = response.getResult();
	               for(FeeModel feeModel : feeModels) {
	            	   double amount = feeModel.getAmount();
	            	   // Only fees with a positive invoice id count toward the total; for example,
	            	   // a 100 invoiced fee and a 30 fee with no invoice give a total of 100.
	            	   if(feeModel.getInvoiceId() != null && feeModel.getInvoiceId() > 0) {
	            	      total += amount;
	            	   }
	               }
				}
				//Calculate amount of paid
				AMDataIncrementalResponse<PaymentModel> paymentResponse = recordAction.getPaymentsCapID(strategy, recordId);
				if(paymentResponse.getResult() != null && paymentResponse.getResult().size() > 0) {
					List<PaymentModel> items = paymentResponse.getResult();
					for(PaymentModel item : items) {
						double amount = item.getAmount();
						// Payments with status "Paid" add to paid and compete for last payment by
						// latest payment date; only these add their unallocated amount to due,
						// which appears only in the log.
						if("Paid".equalsIgnoreCase(item.getPaymentStatus())) {
							paid += amount;
						    if(lastPaymentDate == null || lastPaymentDate.before(item.getPaymentDate())) {
							   lastPaymentDate = item.getPaymentDate();
							   lastPayment = amount;
						    }
						    due += item.getAmountNotAllocated();
					    }
					    
					    if("Refund".equalsIgnoreCase(item.getPaymentStatus())) {
				           // Refunds are summed as absolute values, so a refund of -10 and one of
				           // 10 both reduce the paid amount by 10.
				           refund +=Math.abs(amount);
				        }
					}			
				}
				//Set value to FeeSummaryModel
				feeSummaryModel.setTotal(total);
				// Net paid is paid minus refunds, and due is total minus net paid: total 100, Paid
				// 60 and Refund -10 give paid 50 and due 50.
				feeSummaryModel.setPaid(paid - refund);
				feeSummaryModel.setDue(total - (paid - refund));
				feeSummaryModel.setLastPayment(lastPayment);
				// An empty string is used when there is no paid payment.
				feeSummaryModel.setLastPaymentDate(lastPaymentDate != null ? DateUtil.toDateLocaleString(lastPaymentDate) : "");
			    Log.d("FeeSummary", "Total : " + total + " Paid : " + (paid - refund)
			    		           + " Due : " + due + " LastPayment : " + lastPayment
			    		           + " LastPaymentDate: " +lastPaymentDate);				
			} catch (Exception e){
				showErrorMessage(e);
				e.printStackTrace();
				// Returning null makes onPostExecute skip updateFees while still lowering the
				// counter.
				return null;
			}
			
			return feeSummaryModel;
		}

		@Override
		protected void onPostExecute(FeeSummaryModel result) {
			if(result != null) {
				recordDetailView.updateFees(result);
	         }
	         onCompleteTask();		
	    }
	}
	
	/**
	 * get condition model for record
	 */
	class GetConditionTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RecordConditionModel>>{

		@Override
		protected void onPreExecute() {			
			onPreTask();
		}

		@Override
		protected AMDataIncrementalResponse<RecordConditionModel> doInBackground(
				String... recordId) {
			AMDataIncrementalResponse<RecordConditionModel> recordConditions = null;
			AMStrategy strategy = new AMStrategy(0,500);
			strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
			try {
				// The varargs parameter is ignored; the fragment's current recordId is used
				// instead.
				recordConditions = recordAction.getRecordConditions(strategy,RecordDetailFragment.this.recordId);
				
			} catch(Exception e) {	
				showErrorMessage(e);	
				e.printStackTrace();
			}
			
			return recordConditions;
		}

		@Override
		protected void onPostExecute(AMDataIncrementalResponse<RecordConditionModel> result) {
			onCompleteTask();
			List<RecordConditionModel> conditionList = null;
			if(result != null && result.getResult() != null) {
				conditionList = result.getResult();				
			}
			// The section is shown whenever a response object came back, even with an empty list,
			// and hidden when the load failed.
			recordDetailView.showOrHideCondition(result!=null);
			setConditionStatus(conditionList);
		}
	}
	
	/**
	 * Counts conditions whose active status is not "I", by case-insensitive severity; other
	 * severities are ignored. For example, [LOCK active, HOLD "I", notice active] gives 1, 0, 1,
	 * 0. A null or empty list still pushes four zeros, which clears the counts. Called from
	 * GetConditionTask and from onResume.
	 */
	public void setConditionStatus(List<RecordConditionModel> conditionList) {
		int lockCount = 0;
		int holdCount = 0;
		int noticeCount = 0;
		int requiredCount = 0;
		if (conditionList != null && conditionList.size() > 0) {			
			for (int i = 0; i < conditionList.size(); i++) {
				RecordConditionModel recordConditionModel = conditionList.get(i);
				if (!"I".equals(recordConditionModel.getActiveStatus_value())) {
					if("LOCK".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
						lockCount++;
					}else if("HOLD".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
						holdCount++;
					}else if("NOTICE".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
						noticeCount++;
					}else if("REQUIRED".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
						requiredCount++;
					}					
				}
			}			
		}
		recordDetailView.updateCondition(lockCount, holdCount, noticeCount,
				requiredCount);
	}
}
