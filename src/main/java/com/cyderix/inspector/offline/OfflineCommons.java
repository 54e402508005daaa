/*
 * Downloads record, inspection, checklist and document data through the action objects so it can
 * be used offline, choosing an access strategy for each call. Record locations are requested only
 * for ids that have no local row yet. Document downloads are made blocking: the shared waitEvent
 * is reset, the download starts, and the calling thread waits until the download callback sets the
 * event, while the shared downloadError field carries any failure back out as a RuntimeException.
 * Checklist items can queue their documents, custom fields and tables in batch sessions. Item
 * statuses are committed in chunks, and each chunk is awaited before the next one starts.
 */
package com.cyderix.inspector.offline;

import android.content.Context;
import android.text.TextUtils;

import com.cyderix.document.action.DocumentAction;
import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.strategy.DownloadDocumentStrategy;
import com.cyderix.fee.action.FeeV3Action;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.AutoResetEvent;
import com.cyderix.framework.action.ConditionAction;
import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.action.V3Action;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.GGuideSheetItemModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.AMStrategy.AMAccessStrategy;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.GGuideSheetItemStatusModel;
import com.cyderix.inspection.model.GGuideSheetModel;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.mobile.AMBatchResponse;
import com.cyderix.mobile.AMBatchResponse.AMBatchRequestDelegate;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.AMRequestSender;
import com.cyderix.mobile.CyderixMobile;
import com.cyderix.mobile.http.AMDocDownloadRequest.AMDownloadDelegate;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.LocationRequest;
import com.cyderix.record.model.RecordInspectionModel;
import com.cyderix.record.model.RecordLocationModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.util.SQLUtils;
import com.cyderix.timeaccounting.action.TimeAccountingAction;
import com.cyderix.timeaccounting.model.TimeAccountingGroupModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineCommons {
	
	/**
	 * Shared action instances reused by the static methods below; some methods build their own
	 * InspectionAction or InspDocumentAction instead.
	 */
	public static RecordAction recordAction = new  RecordAction();
	public static V3Action v3Action = new  V3Action();
	public static InspectionAction inspectionAction = new InspectionAction();
	public static DocumentAction documentAction = new DocumentAction();
	public static InspDocumentAction inspectionDocumentAction = new InspDocumentAction();
	public static SettingAction settingAction = new SettingAction();
	public static ConditionAction conditionAction = new ConditionAction();
	/**
	 * String.format yields "|Record|Inspection|Checklist|ChecklistItem|", the same pipe-delimited
	 * type string the checklist document download writes into a document's entity type.
	 */
	public static final String DOC_REF_TYPE = String.format("|%1$s|%2$s|%3$s|%4$s|", "Record", "Inspection", "Checklist", "ChecklistItem");
	
	/**
	 * Written from download callbacks: cleared in onStart, assigned in onFailure, then read by the
	 * waiting thread after waitOne returns. Both document download methods share it.
	 */
	private static AMError downloadError = null;
	/**
	 * Starts unset; each document download resets it, then blocks on waitOne until onSuccess or
	 * onFailure sets it.
	 */
	private static AutoResetEvent waitEvent = new AutoResetEvent(false);


	/**
	 * Wraps one id in a list for the list overload; a null or empty id does nothing.
	 */
	public static void downloadRecordLocations(String recordId) throws Exception {
		if(!TextUtils.isEmpty(recordId)) {
			List<String> ids = new ArrayList<String>();
			ids.add(recordId);
			downloadRecordLocations(ids);
		}		
	}

	/**
	 * Finds which ids already have a stored RecordLocationModel row, requests only the rest with
	 * the Http strategy, and saves every location returned. For example, ids [A, B, C] with A
	 * already stored request [B, C]. A null list does nothing.
	 */
	public static void downloadRecordLocations(List<String> recordIds) throws Exception  {
		if(recordIds != null) {
			List<RecordLocationModel> currentItems = new Select().from(RecordLocationModel.class)
			 		  .where("Id IN (" + SQLUtils.joinIn(recordIds.toArray(new String[recordIds.size()])) + ")").execute();
			// Ids of rows already stored locally; rows with a blank id are ignored.
			HashSet<String> currentRecordIds = new HashSet<String>();
			for (RecordLocationModel item : currentItems) {
				if(!TextUtils.isEmpty(item.getId())) {
					currentRecordIds.add(item.getId());
				}
			}
			
			// Using a set also collapses duplicate input ids, so each missing id is requested
			// once.
			Set<String> noneCacheIds = new HashSet<String>();
			for (String id: recordIds) {
				if(!currentRecordIds.contains(id)) {
					noneCacheIds.add(id);
				}
			}
			
			// No request is sent when every id is already stored.
			if(noneCacheIds.size() > 0) {
				LocationRequest request = new LocationRequest();
				request.setIds(new ArrayList<String>(noneCacheIds));
				AMDataIncrementalResponse<RecordLocationModel> locations = recordAction.searchRecordLocations(new AMStrategy(AMAccessStrategy.Http), request);
				// A null result saves nothing and raises no error.
				if(locations.getResult() != null) {
					for (RecordLocationModel location : locations.getResult()) {
						location.save();
					}  
				}
			}
		}
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so an address that formats to nothing shows the
	 * unknown_address string resource instead.
	 */
	public static String getAddressDisplay(Context mContext, AddressModel address) {
		String fullAddressText = APOHelper.formatAddress(address);
        if (TextUtils.isEmpty(fullAddressText)) {
        	fullAddressText = mContext.getResources().getString(R.string.unknown_address);
        }
        
        return fullAddressText;
	}
	
	/**
	 * Requests custom field and table metadata first, then the field and table values, in that
	 * order. The method itself returns nothing, so whatever is kept happens inside these action
	 * calls.
	 */
	public static void downloadRecordASI_ASIT(AMStrategy strategy, String recordId) throws Exception {
		recordAction.getRecordCustomFieldsMeta(strategy, recordId);
		recordAction.getRecordCustomTablesMeta(strategy, recordId);
		recordAction.getRecordCustomFields(strategy, recordId);
		recordAction.getRecordCustomTables(strategy, recordId);
	}
	
	/**
	 * Does nothing for an empty record id. Otherwise it fetches the record with its addresses
	 * expanded, then conditions, owners, contacts, the workflow summary, the fee summary and
	 * finally all inspections.
	 */
	public static void downloadRecordDetail(AMStrategy strategy, String recordId, String inspectionId) throws Exception {
		if(!TextUtils.isEmpty(recordId)) {
			String expands = "addresses";
			recordAction.getRecordsByCapIDs(strategy, recordId, expands);
			recordAction.getRecordConditions(strategy, recordId);
			recordAction.getOwnerListByRecordIdV1(strategy, recordId);
			recordAction.getRecordContacts(strategy, recordId);
			v3Action.getWorkflowSummary(strategy, recordId);		
			new FeeV3Action().getFeeSummary(strategy, recordId); 
			// Asks for inspections from offset 0 with a page size of Integer.MAX_VALUE, then keeps
			// loading while the response reports more items, so the whole list is pulled before
			// returning.
			AMDataIncrementalResponse<RecordInspectionModel> recordInspections = recordAction.getRecordInspections(strategy, recordId, 0, Integer.MAX_VALUE);
			while(recordInspections.hasMoreItems()) {
				recordInspections.loadMoreItems(Integer.MAX_VALUE);
			}
		}
	}

	/**
	 * Returns early with no logged-in user. For each of the user's time accounting groups it
	 * requests the types for every record type id, so 2 groups and 3 type ids make 6 calls.
	 * recordTypeIds is iterated without a null check whenever groups are returned.
	 */
	public static void downloadTimeAccountingType(AMStrategy accessStrategy, Set<String> recordTypeIds) throws Exception {
		if (InspectorApp.loginInfo == null) {
			return;
		}
		TimeAccountingAction action = new TimeAccountingAction();
		String userId = InspectorApp.loginInfo.getUserId();
		AMDataIncrementalResponse<TimeAccountingGroupModel> taGroups =
				action.getTimeAccountingGroups(accessStrategy, userId);
		if (taGroups.getResult() != null) {
			List<TimeAccountingGroupModel> groups = taGroups.getResult();
			for (TimeAccountingGroupModel group : groups) {
				for (String typeId : recordTypeIds) {
					action.getTimeAccountingTypes(accessStrategy, group.getValue(), userId, typeId);
				}
			}
		}
	}

	/**
	 * Downloads the files of an inspection's documents into attachmentFolder one at a time, each
	 * waited on before the next starts. Nothing happens when either id or folder string is empty
	 * or the folder does not exist.
	 */
	public static void downloadInspectionDocuments(AMStrategy strategy, final String attachmentFolder, String inspectionId) throws Exception {
		if (TextUtils.isEmpty(inspectionId)
				|| TextUtils.isEmpty(attachmentFolder)
				|| !new File(attachmentFolder).exists()) {
			return;
		}
		
        InspDocumentAction action = new InspDocumentAction();
        AMDataIncrementalResponse<DocumentModel> docList = action.getInspectionDocumentList(strategy, inspectionId);
		if (docList.getResult() == null){
			return;
		}

		for (final DocumentModel doc : docList.getResult()) {
			// && binds tighter than ||, so a document is skipped when it is null or when it has a
			// path whose file exists. A document with an empty path, or a path to a missing file,
			// is downloaded again.
			if (doc == null || !TextUtils.isEmpty(doc.getSourceFilePath()) && new File(doc.getSourceFilePath()).exists()) {
				continue;
			}

			// A document with no id cannot be requested, so it is skipped.
			Object currentId = doc.getId();
			if (currentId == null) {
				continue;
			}

			// The document row is saved as Unchanged before its file is fetched, so the row exists
			// even if the download then fails.
			doc.setEntityStatus(AMEntityStatus.Unchanged);
			doc.save();
			
			// The file name comes from FileUtils.getDefaultFileName using the document type and
			// file name, and it is placed directly inside attachmentFolder.
			final String targetFilePath = new File(new File(attachmentFolder), FileUtils.getDefaultFileName(doc.getType(), doc.getFileName())).toString(); 
			// Clearing the event before starting keeps a set left over from an earlier download
			// from releasing waitOne early.
			waitEvent.reset();
			documentAction.downloadDocument(String.valueOf(currentId), targetFilePath, new AMDownloadDelegate(){
				@Override
				public void onSuccess(File file) {
					// Storing the real path and saving lets a later run skip this document,
					// because its file now exists.
					doc.setSourceFilePath(file.getPath());
					doc.save();
					waitEvent.set();
				}

				@Override
				public void onStart() {
	                downloadError = null;					
				}

				@Override
				public void onFailure(AMError error) {
					downloadError = error;
					waitEvent.set();
				}
			});
			// block until the download callback signals completion
			waitEvent.waitOne();
			// The first failure stops the loop. Documents downloaded before it keep their saved
			// paths.
			if (downloadError != null) {
				throw new RuntimeException(downloadError.toString());
			}
			

		}
	}
	
	/**
	 * Same download loop as downloadInspectionDocuments but over one checklist item's documents.
	 * On success it also stamps the document with the record, inspection, checklist and item it
	 * belongs to.
	 */
	private static void downloadChecklistDocuments(AMStrategy documentStrategy, final String recordId, final String attachmentFolder, String inspectionId, String checklistId, String checklistItemid) throws Exception {

		if (TextUtils.isEmpty(inspectionId) || TextUtils.isEmpty(attachmentFolder) || !new File(attachmentFolder).exists() ) {
			return;
		}
		
		InspDocumentAction action = new InspDocumentAction();
		AMDataIncrementalResponse<DocumentModel> docList = action.getInspectionChecklistItemDocuments(documentStrategy, inspectionId, checklistId, checklistItemid); 
		if (docList.getResult() == null){
			return;
		}

		for (final DocumentModel doc : docList.getResult()) {
            // The same skip rule as the inspection loop, written positively: only non-null
            // documents with no path, or a missing file, are fetched.
            if (doc != null && (TextUtils.isEmpty(doc.getSourceFilePath()) || !new File(doc.getSourceFilePath()).exists())) {
        		Object currentId = doc.getId();
        		if (currentId == null) {
        			continue;
        		}
        		doc.setEntityStatus(AMEntityStatus.Unchanged);
        		doc.save();
        		
        		final String targetFilePath = new File(new File(attachmentFolder), FileUtils.getDefaultFileName(doc.getType(), doc.getFileName())).toString(); 
    			waitEvent.reset();
    			documentAction.downloadDocument(String.valueOf(currentId), targetFilePath, new AMDownloadDelegate(){
    				@Override
    				public void onSuccess(File file) {
    					doc.setSourceFilePath(file.getPath());
                        doc.setEntityStatus(AMEntityStatus.Unchanged);
                        // The entity type equals DOC_REF_TYPE. The reference id is built the same
                        // way from the four ids, so ids R1, I1, C1 and CI1 give "|R1|I1|C1|CI1|".
                        doc.setEntityType(String.format("|%1$s|%2$s|%3$s|%4$s|", "Record", "Inspection", "Checklist", "ChecklistItem"));
                        doc.setReferenceId(String.format("|%1$s|%2$s|%3$s|%4$s|", recordId, inspectionId, checklistId, checklistItemid));
                        doc.save();
    					waitEvent.set();
    				}

    				@Override
    				public void onStart() {
    	                downloadError = null;					
    				}

    				@Override
    				public void onFailure(AMError error) {
    					downloadError = error;
    					waitEvent.set(); 
    				}
    			});
    			waitEvent.waitOne();
    			if (downloadError != null) {
    				throw new RuntimeException(downloadError.toString());
    			}
            }
		}
	}
	
	/**
	 * Downloads the items of each checklist on the inspection, optionally with their custom data
	 * and attachments, gathers them into one list, then fetches every item's status in batches. An
	 * interrupted status fetch is logged and not rethrown. downloadAttachment is unboxed when
	 * passed on, so a null value throws NullPointerException once a checklist is found.
	 */
	public static void downloadInspectionChecklists(AMStrategy strategy, String strRecordId,  String inspectionId, boolean checklistItemASIT, Boolean downloadAttachment) throws Exception {
		if(!TextUtils.isEmpty(inspectionId)) {
			AMDataIncrementalResponse<GGuideSheetModel> checklists = inspectionAction.getInspectionChecklists(strategy, inspectionId);	
			List<GGuideSheetItemModel> list = new ArrayList<GGuideSheetItemModel>();
			if(checklists.getResult() != null) {
				for (GGuideSheetModel checklist : checklists.getResult()) {
					list.addAll(downloadInspectionChecklistItems(strategy, strRecordId, inspectionId, String.valueOf(checklist.getId()), checklistItemASIT, downloadAttachment));
				}
				try {
					getChecklistItemsStatus(list);
				} catch (InterruptedException e) {
					AMLogger.getLogger().error(e.toString());
				}
			}
		}
	}

	/**
	 * Loads every item of one checklist, paging with Integer.MAX_VALUE until no more remain. When
	 * checklistItemASIT is set, it queues asynchronous requests for each item in batch sessions.
	 * Returns the loaded items, or an empty list when either id is empty.
	 */
	public static List<GGuideSheetItemModel> downloadInspectionChecklistItems(AMStrategy strategy, final String strRecordId, String inspectionId, String checklistId, boolean checklistItemASIT, final boolean downloadAttachment) throws Exception {
		List<GGuideSheetItemModel> list = new ArrayList<GGuideSheetItemModel>();
		if(!TextUtils.isEmpty(inspectionId) && !TextUtils.isEmpty(checklistId)) {
			AMDataIncrementalResponse<GGuideSheetItemModel> checklistItems = inspectionAction.getInspectionChecklistItems(strategy, inspectionId, checklistId);
			while(checklistItems.hasMoreItems()) {
				checklistItems.loadMoreItems(Integer.MAX_VALUE);
			}
			if (checklistItemASIT){
                // Requests added to a batch session are sent only when the session is committed
                // with batchCommit.
                AMBatchSession batchSession = CyderixMobile.getInstance().getRequestSender().batchBegin();
                for (final GGuideSheetItemModel checklistItem : checklistItems.getResult()) {
                    if (downloadAttachment){
                        // Per-item strategy carrying the four ids. It is set to strict with the
                        // HttpDB access strategy, and its doc reference id and type are read again
                        // in the callback.
                        final DownloadDocumentStrategy documentStrategy = new DownloadDocumentStrategy(strRecordId, inspectionId, checklistId, checklistItem.getId().toString());
                        documentStrategy.setStrict(true);
                        documentStrategy.setAmAccessStrategy(AMAccessStrategy.HttpDB);
                        inspectionDocumentAction.getInspectionChecklistItemDocumentsAsync(
                                batchSession,
                                new AMAsyncEntityListActionDelegate<DocumentModel>() {
                                    @Override
                                    public void onCompleted(AMDataIncrementalResponse<DocumentModel> response) {
                                        AMLogger.getLogger().debug("getInspectionChecklistItemDocumentsAsync success");

                                        // For each returned document that already has a local row
                                        // with the same Id, writes the strategy's reference id and
                                        // entity type into that row. Documents with no local row
                                        // are left untouched.
                                        for (DocumentModel documentModel : response.getResult()) {
                                            List<DocumentModel> documentModelList= new Select().from(DocumentModel.class).where("Id = ?", documentModel.getId()).execute();
                                            if (documentModelList.size() > 0){
                                                DocumentModel documentModel1 = documentModelList.get(0);
                                                documentModel1.setReferenceId(documentStrategy.getDocRefId());
                                                documentModel1.setEntityType(documentStrategy.getDocRefType());
                                                documentModel1.save();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        AMLogger.getLogger().error("getInspectionChecklistItemDocumentsAsync: " + error.toString());
                                    }
                                },
                                documentStrategy,
                                strRecordId,
                                inspectionId,
                                checklistId,
                                checklistItem.getId().toString());
                    }

                    // Commits the current session without waiting, then opens a new one for this
                    // item's field and table requests, which the next iteration's commit or the
                    // final commit sends. With items X and Y: X's document request goes in session
                    // 1, X's four custom data requests and Y's document request in session 2, and
                    // Y's four requests in the session committed after the loop.
                    AMRequestSender.batchCommit(batchSession, null, new AMBatchResponse.AMBatchRequestDelegate() {
                        @Override
                        public void onSuccessful() {
                            AMLogger.getLogger().debug("Batch api onSuccessful()");
                        }

                        @Override
                        public void onFailed(AMError error) {
                            AMLogger.getLogger().error("Batch api Failed: " + error.toString());
                        }
                    });

                    batchSession = CyderixMobile.getInstance().getRequestSender().batchBegin();

                    // Four requests per item: custom field values, custom field metadata, custom
                    // table values and custom table metadata. Each callback only logs.
                    inspectionAction.getChecklistCustomfieldsAsync(batchSession, new AMAsyncEntityListActionDelegate<ASIFieldValueModel>() {
                        @Override
                        public void onCompleted(AMDataIncrementalResponse<ASIFieldValueModel> response) {
                            AMLogger.getLogger().debug("getCheckListItemStatusesAsync success");
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            AMLogger.getLogger().error("getCheckListItemStatusesAsync: " + error.toString());
                        }
                    }, strategy, inspectionId, checklistId, checklistItem.getId().toString());
                    inspectionAction.getChecklistCustomfieldsMetaAsync(batchSession, new AMAsyncEntityListActionDelegate<ASIFieldModel>() {
                        @Override
                        public void onCompleted(AMDataIncrementalResponse<ASIFieldModel> response) {
                            AMLogger.getLogger().debug("getCheckListItemStatusesAsync success");
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            AMLogger.getLogger().error("getCheckListItemStatusesAsync: " + error.toString());
                        }
                    }, strategy, inspectionId, checklistId, checklistItem.getId().toString());
                    inspectionAction.getChecklistCustomtablesAsync(batchSession, new AMAsyncEntityListActionDelegate<ASITFieldValueModel>() {
                        @Override
                        public void onCompleted(AMDataIncrementalResponse<ASITFieldValueModel> response) {
                            AMLogger.getLogger().debug("getCheckListItemStatusesAsync success");
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            AMLogger.getLogger().error("getCheckListItemStatusesAsync: " + error.toString());
                        }
                    }, strategy, inspectionId, checklistId, checklistItem.getId().toString());
                    inspectionAction.getChecklistCustomtablesMetaAsync(batchSession, new AMAsyncEntityListActionDelegate<ASIFieldModel>() {
                        @Override
                        public void onCompleted(AMDataIncrementalResponse<ASIFieldModel> response) {
                            AMLogger.getLogger().debug("getCheckListItemStatusesAsync success");
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            AMLogger.getLogger().error("getCheckListItemStatusesAsync: " + error.toString());
                        }
                    }, strategy, inspectionId, checklistId, checklistItem.getId().toString());
                }
                // Sends the requests queued for the last item. Like the commits inside the loop,
                // it does not wait for a reply.
                AMRequestSender.batchCommit(batchSession, null, new AMBatchResponse.AMBatchRequestDelegate() {
                    @Override
                    public void onSuccessful() {
                        AMLogger.getLogger().debug("Batch api onSuccessful()");
                    }

                    @Override
                    public void onFailed(AMError error) {
                        AMLogger.getLogger().error("Batch api Failed: " + error.toString());
                    }
                });
            }
			list = checklistItems.getResult();
		}
		return list;
	}

    /**
     * Reads the result group of the inspection's type and, if one is found, requests the statuses
     * of that group with DBHttpDB. A null model or type does nothing. Exceptions are printed and
     * swallowed, so callers never see them.
     */
    public static void getResultStatus(InspectionModel inspModel){
        AMStrategy strategy = new AMStrategy(AMAccessStrategy.DBHttpDB);
        if (inspModel != null && inspModel.getType() != null) {
            try {
                String resultGroup = getInspectionResultGroup(inspModel.getType().getId());
                if (!TextUtils.isEmpty(resultGroup)) {

                    InspectionAction inspectionV3Action = new InspectionAction();

                    inspectionV3Action.getInspectionStatusByGroup(strategy, resultGroup);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the result group of the first type returned for the id. It returns null when no type
     * comes back, when the group is unset, or when the lookup throws.
     */
    private static String getInspectionResultGroup(Long typeId) {
        String resultGroup = null;
        try {
            AMStrategy types_strategy = new AMStrategy();
            types_strategy.setAmAccessStrategy(AMAccessStrategy.DBHttpDB);
            InspectionAction inspectionAction = new InspectionAction();
            AMDataIncrementalResponse<RefInspectionTypeModel> response  = inspectionAction.getInspectionTypesByIds(types_strategy,
                    String.valueOf(typeId) );
            List<RefInspectionTypeModel> types = response.getResult();
            if (types != null && types.size() > 0) {
                RefInspectionTypeModel typeModel = types.get(0);
                resultGroup = typeModel.getResultGroup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultGroup;
    }

    /**
     * Queues one status request per item into a batch session and commits it in chunks, blocking
     * on each commit. An empty or null list returns at once.
     */
    private static void getChecklistItemsStatus(List<GGuideSheetItemModel> itemList) throws InterruptedException {
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        AMBatchSession session = null;
        for (int i = 0; i < itemList.size(); i++) {
            // A new session is opened lazily after each commit has cleared the previous one.
            if (session == null) {
                session = CyderixMobile.getInstance().getRequestSender().batchBegin();
            }

            AMStrategy strategy = new AMStrategy(AMAccessStrategy.HttpDB);
            inspectionAction.getCheckListItemStatusesAsync(
                    session,
                    new AMAsyncEntityListActionDelegate<GGuideSheetItemStatusModel>() {
                        @Override
                        public void onCompleted(AMDataIncrementalResponse<GGuideSheetItemStatusModel> response) {
                            AMLogger.getLogger().debug("getCheckListItemStatusesAsync success");
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            AMLogger.getLogger().error("getCheckListItemStatusesAsync: " + error.toString());
                        }
                    },
                    strategy,
                    itemList.get(i).getInspectionId(),
                    String.valueOf(itemList.get(i).getChecklistId()),
                    String.valueOf(itemList.get(i).getId()));
            // commit the batch every 20 items and at the last item, waiting for it to finish
            if (i != 0 && i % 20 == 0 || i == itemList.size() - 1) {
                // Commits happen after indexes 20, 40, 60 and so on, and after the last index. 45
                // items therefore go out as requests 0–20, 21–40 and 41–44, so the first chunk
                // holds 21 requests.
                final AutoResetEvent waitEvent = new AutoResetEvent(false);
                AMRequestSender.batchCommit(session, null, new AMBatchRequestDelegate() {
                    @Override
                    public void onSuccessful() {
                        waitEvent.set();
                    }

                    @Override
                    public void onFailed(AMError error) {
                        // Failure also sets the event, so waitOne returns whether the batch
                        // succeeded or failed. The error is not passed on from here.
                        waitEvent.set();
                    }
                });
                waitEvent.waitOne();
                // Clearing the session makes the next item start a fresh batch.
                session = null;
            }
        }
        if (session != null && session.getRequests().size() > 0) {
            final AutoResetEvent waitEvent = new AutoResetEvent(false);

            AMRequestSender.batchCommit(session, null, new AMBatchRequestDelegate() {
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
    }
}
