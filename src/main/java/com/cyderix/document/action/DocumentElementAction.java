/*
 * Lists, uploads and deletes the documents attached to a parent record described by a
 * ParentObject. For listing and deletion, DocumentRequestBuilder assembles the request, which is
 * then processed through an AMMobilityPersistence typed for DocumentModel or UpdateItemResult
 * respectively. Each of these has a blocking form that returns the wrapped response and an async
 * form that reports to a delegate within a batch session. Uploads bypass the persistence layer and
 * go straight to AMDocumentLoader, and the AMRequest objects it produces are returned to the
 * caller.
 */
package com.cyderix.document.action;

import com.cyderix.document.helper.AMDocumentLoader;
import com.cyderix.document.helper.DocumentRequestBuilder;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.model.UploadInfoModel;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.AMRequest;
import com.cyderix.model.common.ParentObject;

import java.util.ArrayList;
import java.util.List;

public class DocumentElementAction {

	/**
	 * Asks the builder for the list request of po's documents, runs it synchronously, and pairs
	 * the response with its persistence instance; any failure is thrown to the caller.
	 */
	public AMDataIncrementalResponse<DocumentModel> getDocumentList(
			AMStrategy strategy, ParentObject po) throws Exception {
		DocumentRequestBuilder requestBuilder = new DocumentRequestBuilder(
				strategy);
		requestBuilder.biuldListRequest(po);
		AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());
		amMobilityPersistence.setEntityType(new DocumentModel());
		AMDataResponse<DocumentModel> response = amMobilityPersistence
				.processRequest(requestBuilder.action,
						requestBuilder.strategy, requestBuilder.modelSerializer);
		return new AMDataIncrementalResponse<DocumentModel>(response,
				amMobilityPersistence);
	}

	/**
	 * Async twin of getDocumentList: identical request setup, with results delivered to
	 * entityActionDelegate rather than returned.
	 */
	public void getDocumentListAsync(
			AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<DocumentModel> entityActionDelegate,
			AMStrategy strategy, ParentObject po) {
		DocumentRequestBuilder requestBuilder = new DocumentRequestBuilder(
				strategy);
		requestBuilder.biuldListRequest(po);
		AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());
		amMobilityPersistence.setEntityType(new DocumentModel());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, requestBuilder.action,
				requestBuilder.strategy, requestBuilder.modelSerializer);
	}

	/**
	 * Returns requests in the same order as uploadInfos, so requests.get(i) belongs to
	 * uploadInfos.get(i); an empty list yields an empty result and no uploads, and every upload
	 * carries the same credentials, category and group.
	 */
	public List<AMRequest> uploadRecordDocuments(ParentObject po, String userId,
			String password, String category, String group,
			List<UploadInfoModel> uploadInfos, AMDocumentLoader.AMUploadDelegate uploadDelegate)
			throws Exception {
		List<AMRequest> requests = new ArrayList<AMRequest>();
		// one upload request per file
		for (UploadInfoModel uploadInfoModel : uploadInfos) {
			// Each upload is given a single-element list holding just its own file, so three files
			// produce three requests of one file each rather than one request carrying all three.
			List<UploadInfoModel> uim = new ArrayList<UploadInfoModel>();
			uim.add(uploadInfoModel);
			// The path is rebuilt for each file from po's resource path; userId, password,
			// category and group are attached as URL params, since the path has no placeholders
			// for them.
			AMClientRequest action = new AMPost("/v4" + po.getResourcePath() + "/documents");
			action.addUrlParam("userId", userId, true);
			action.addUrlParam("password", password, true);
			action.addUrlParam("category", category, true);
			action.addUrlParam("group", group, true);
			requests.add(new AMDocumentLoader().upload(action,uim, uploadDelegate));
		}
		return requests;
	}

	/**
	 * The builder turns po, the document ids and the credentials into the delete request; the
	 * response is typed as UpdateItemResult entries rather than documents.
	 */
	public AMDataIncrementalResponse<UpdateItemResult> deleteDocuments(
			AMStrategy strategy, ParentObject po, String documentIds, String userId,
			String password) throws Exception {
		DocumentRequestBuilder requestBuilder = new DocumentRequestBuilder(
				strategy);
		requestBuilder.buildDeleteRequest(po, documentIds, userId, password);
		AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
		amMobilityPersistence.setEntityType(new UpdateItemResult());
		AMDataResponse<UpdateItemResult> response = amMobilityPersistence
				.processRequest(requestBuilder.action,
						requestBuilder.strategy, requestBuilder.modelSerializer);
		return new AMDataIncrementalResponse<UpdateItemResult>(response,
				amMobilityPersistence);
	}

	/**
	 * Async form of deleteDocuments with the same request, reporting UpdateItemResult entries to
	 * entityActionDelegate.
	 */
	public void deleteDocumentsAsync(
			AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<UpdateItemResult> entityActionDelegate,
			AMStrategy strategy, ParentObject po, String documentIds, String userId, String password) {
		DocumentRequestBuilder requestBuilder = new DocumentRequestBuilder(
				strategy);
		requestBuilder.buildDeleteRequest(po, documentIds, userId, password);
		AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>> amMobilityPersistence = new AMMobilityPersistence<UpdateItemResult, V3ResponseWrap<List<UpdateItemResult>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<UpdateItemResult>>());
		amMobilityPersistence.setEntityType(new UpdateItemResult());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, requestBuilder.action,
				requestBuilder.strategy, requestBuilder.modelSerializer);
	}
}
