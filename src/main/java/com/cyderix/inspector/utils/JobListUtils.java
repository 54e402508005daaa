/*
 * Static helpers for the job list. They refresh and load inspections outside the daily list, pick
 * the governing record condition for each inspection, check an inspection before submit, and queue
 * its update. getOutsideDailyInspections can refresh selected local rows from the server in chunks
 * of ten ids before reading rows back. getRecordConditionsByInspections uses stored conditions
 * when present and not forced; otherwise it fetches them in batched requests and blocks on each
 * batch commit. Both of its paths reduce a list to one condition through getActiveRecordCondition.
 * submitRequest stamps completion time and comments on the inspection, saves it and hands an
 * UpdateInspectionTask carrying its id to the queue manager.
 */
package com.cyderix.inspector.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.ActionType;
import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.queue.AMQueueManager;
import com.cyderix.framework.queue.AMQueueTaskInfo;
import com.cyderix.framework.queue.AMQueueTaskStatus;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.R;
import com.cyderix.inspector.queque.UpdateInspectionTask;
import com.cyderix.inspector.strategy.UpdateInspectionOutsideDailyStrategy;
import com.cyderix.mobile.AMBatchResponse;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMRequestSender;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class JobListUtils {

	/**
	 * Shared by every call of getOutsideDailyInspections, the only method here that uses it.
	 */
	private static InspectionAction inspAction = new InspectionAction();
	
	/**
	 * Synchronized on the class, so only one caller runs the chunked refresh at a time. The final
	 * local query runs whether or not forceUpdate is set.
	 */
	public static synchronized List<InspectionModel> getOutsideDailyInspections(boolean forceUpdate) throws Exception {
        if (forceUpdate) {
            List<InspectionModel> outsideDailyInspections = new Select()
                    .from(InspectionModel.class)
                    .where(Constant.UPDATE_OUTSIDE_DATA_CONDITIONS)
                    .execute();
            if (outsideDailyInspections.size() > 0) {
                HashSet<String> inspectionIdSet = new HashSet<String>();
                for (InspectionModel tmpInspection : outsideDailyInspections) {
                    // Only positive ids are sent to the server, and the set drops duplicates.
                    if (tmpInspection.getId() > 0) {
                        inspectionIdSet.add(String.valueOf(tmpInspection.getId()));
                    }
                }

                int maxCount = 10;
                int idSize = inspectionIdSet.size();

                int current_begin = 0, current_end = 0;
                // Copied from a HashSet, so which ids share a chunk follows hash order.
                List<String> inspectionIdLists = new ArrayList<String>(inspectionIdSet);
                while (current_end < idSize) {
                    // Chunks hold at most maxCount ids: for 23 ids the ranges are 0-10, 10-20 and
                    // 20-23, and the loop stops once current_end reaches 23.
                    current_end = current_begin + maxCount > idSize ? idSize : (current_begin + maxCount);
                    List<String> tmpInspectionIdList = inspectionIdLists.subList(current_begin, current_end);
                    // Each chunk is sent as one comma-separated id list with
                    // UpdateInspectionOutsideDailyStrategy.
                    inspAction.getInspectionsByIds(new UpdateInspectionOutsideDailyStrategy(),
                            TextUtils.join(",", tmpInspectionIdList)).getResult();
                    current_begin = current_begin + maxCount;
                }
            }
        }
        // Rows are read back with a different condition set than the one used to pick rows for
        // refreshing.
        return new Select()
                .from(InspectionModel.class)
                .where(Constant.LOAD_OUTSIDE_DAILY_CONDITIONS)
                .execute();
    }
	
	/**
	 * A value is null for an inspection with no active condition, and an inspection whose remote
	 * fetch fails or returns no result is left out of the map.
	 */
	public static Map<InspectionModel, RecordConditionModel> getRecordConditionsByInspections(List<InspectionModel> inspectionList, boolean forceUpdate) {
		final Map<InspectionModel, RecordConditionModel> inspmodelConditionMap = new HashMap<InspectionModel, RecordConditionModel>();
		int batchCount = 20;

		if (inspectionList == null) {
			return inspmodelConditionMap;
		}
		AMBatchSession session = null;
		try{
			for(int i = 0; i < inspectionList.size(); i++){
				// A batch session opens lazily and is reset to null after each commit, so the next
				// remote fetch opens a new one.
				if(session == null){
					session = CyderixMobile.getInstance().getRequestSender().batchBegin();
				}
				final InspectionModel inspectionModel = inspectionList.get(i);
				final String recordId = inspectionModel.getRecordId_id();
				final List<RecordConditionModel> localConditions = new Select()
														.from(RecordConditionModel.class)
														.where("RecordId_id = ?", recordId)
														.execute();
				// Stored conditions answer directly unless forceUpdate is set or none are stored.
				if(localConditions!= null && localConditions.size() > 0 && !forceUpdate){
					getActiveConditions(inspmodelConditionMap, inspectionModel,
							localConditions);
				}else{
					AMStrategy strategy = new AMStrategy(AMStrategy.AMAccessStrategy.HttpDB);
					// The request joins the current session; its callback, not this loop, fills
					// the map.
					new RecordAction().getRecordConditionsAsync(session, new AMAsyncEntityListActionDelegate<RecordConditionModel>() {
						@Override
						public void onCompleted(AMDataIncrementalResponse<RecordConditionModel> response) {
							if(response == null || response.getResult() == null){
								return;
							}
							getActiveConditions(inspmodelConditionMap, inspectionModel,
									response.getResult());

						}

						@Override
						public void onFailure(Throwable error) {
						}
					}, strategy,recordId);
					
					// Commits every 20 indices and at the last index: with 45 remote inspections,
					// the sessions hold indices 0-20, 21-40 and 41-44. This check runs only in the
					// remote branch.
					if( (i !=0 && i%batchCount == 0) || (i == inspectionList.size() -1)){
						AutoResetEvent waitEvent = new AutoResetEvent(false);
						CyderixMobile.getInstance().getRequestSender().batchCommit(session, null, new AMBatchResponse.AMBatchRequestDelegate() {

							@Override
							public void onSuccessful() {
								waitEvent.set();
							}
							
							@Override
							public void onFailed(AMError error) {
								waitEvent.set();
							}
						});
						// Blocks the calling thread until the commit reports either success or
						// failure; both release it.
						waitEvent.waitOne();
						session = null;
					}
					
				}
			}
			// Commits requests still pending when the loop ended on an inspection served from
			// stored conditions. A session opened for such an inspection with no requests in it is
			// not committed.
			if(session != null && session.getRequests().size() > 0){
				AutoResetEvent waitEvent = new AutoResetEvent(false);
				CyderixMobile.getInstance().getRequestSender().batchCommit(session, null, new AMBatchResponse.AMBatchRequestDelegate() {

					@Override
					public void onSuccessful() {
						waitEvent.set();
						
					}
					
					@Override
					public void onFailed(AMError error) {
						waitEvent.set();						
					}
				});
				waitEvent.waitOne();
			}
		}catch(Exception e){
			// Any exception ends the loop and returns the map as filled so far.
			e.printStackTrace();
		}
		
		return inspmodelConditionMap;
	}

	private static void getActiveConditions(
			final Map<InspectionModel, RecordConditionModel> inspmodelConditionMap,
			final InspectionModel inspectionModel,
			final List<RecordConditionModel> localConditions) {
		// Stores null when no active condition matches, so the key is still present.
		RecordConditionModel activeCondition = JobListUtils.getActiveRecordCondition(localConditions);
		inspmodelConditionMap.put(inspectionModel, activeCondition);
	}

	/**
	 * get the record condition model by its configure of highest priority.
	 *
	 * @param conditionList
	 *            the checked record condition model list
	 * @return the highest priority record condition model
	 */
	public static RecordConditionModel getActiveRecordCondition(
			final List<RecordConditionModel> conditionList) {

		RecordConditionModel conditionModel = null;
		RecordConditionModel lockCondition = null;
		RecordConditionModel holdCondition = null;
		RecordConditionModel noticeCondition = null;
		RecordConditionModel requiredCondition = null;

		// Priority runs LOCK, then HOLD, then NOTICE, then REQUIRED. Other severities are ignored,
		// and within one severity the last match in the list wins. For [NOTICE a, HOLD b, NOTICE
		// c] the result is b.
		for (final RecordConditionModel recordCondition : conditionList) {
			// ignore InActive condition
			if ("I".equalsIgnoreCase(recordCondition.getActiveStatus_value())) {
				continue;
			}

			if ("LOCK".equalsIgnoreCase(recordCondition.getSeverity_value())) {
				lockCondition = recordCondition;
			} else if ("HOLD".equalsIgnoreCase(recordCondition
					.getSeverity_value())) {
				holdCondition = recordCondition;
			} else if ("NOTICE".equalsIgnoreCase(recordCondition
					.getSeverity_value())) {
				noticeCondition = recordCondition;
			} else if ("REQUIRED".equalsIgnoreCase(recordCondition
					.getSeverity_value())) {
				requiredCondition = recordCondition;
			}

		}

		if (lockCondition != null) {
			conditionModel = lockCondition;
		} else if (holdCondition != null) {
			conditionModel = holdCondition;
		} else if (noticeCondition != null) {
			conditionModel = noticeCondition;
		} else if (requiredCondition != null) {
			conditionModel = requiredCondition;
		}

		// Null when the list holds no active condition of these four severities.
		return conditionModel;
	}
	
	/**
	 * Returns true when the status differs from oldStatus (case-insensitive, both non-empty) on an
	 * inspection with a positive id, or when the inspection is marked Failed with action type
	 * Update. Otherwise it shows a warning dialog and returns false.
	 */
	public static boolean checkInspectionStatus(Activity mActivity, InspectionModel inspection) {
		boolean isContinue = false;
		String status = inspection.getStatus_value();
		String oldStatus = inspection.getOldStatus();
		if((!TextUtils.isEmpty(status) && !TextUtils.isEmpty(oldStatus)
				&& !status.equalsIgnoreCase(oldStatus) && inspection.getId() > 0)
				|| (inspection.getEntityStatus() == AMEntityStatus.Failed && inspection.getActionType() == ActionType.Update)){
			isContinue = true;
		} else {
			UIUtils.showMessageDialog(mActivity, mActivity.getString(R.string.warning_title),
					mActivity.getString(R.string.submit_inspection_msg));
		}
		return isContinue;
	}
	
	public static void submitRequest(Activity mActivity,InspectionModel inspection){
		AMQueueTaskInfo queueTaskInfo = new AMQueueTaskInfo();
		queueTaskInfo.setCreatedTime(new Date());
		queueTaskInfo.setEntityStatus(AMEntityStatus.Unchanged);
		queueTaskInfo.setStatus(AMQueueTaskStatus.Waiting);
		queueTaskInfo.setTitle(mActivity.getString(R.string.update_inspection));
		queueTaskInfo.setTaskType(UpdateInspectionTask.class.getName());

		// One Date feeds all three completion fields, so they agree.
		Date now = new Date();
		inspection.setCompletedAMPM(DateUtil.toAMPMString(now));
		inspection.setCompletedDate(now);
		inspection.setCompletedTime(DateUtil.to12HourTimeString(now));
		// set the  resultedComment
		String resultedComments = ActivityUtils.combineResultComments(inspection.getId());
		inspection.setResultComment(resultedComments);

		// The status and stamped fields are saved before the task is queued, and the task is given
		// only the inspection id.
		inspection.setEntityStatus(AMEntityStatus.Submitting);
		inspection.save();

		UpdateInspectionTask task = new UpdateInspectionTask();
		task.setInspectionId(inspection.getId().toString());
		queueTaskInfo.setTask(task);
		AMQueueManager.getInstance().addTask(queueTaskInfo);

		// Raised on every submit, whether or not the queue has run the task yet.
		Utils.isInspectionListChanged = true;
	}
}
