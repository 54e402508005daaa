/*
 * Reaches document endpoints: it fetches document records through the shared persistence layer,
 * and downloads files, image thumbnails and generated reports to a local path through
 * AMDocumentLoader. For record fetches, DocumentRequestBuilder assembles the request, serializer
 * and strategy. An AMMobilityPersistence is then configured with a V3ResponseWrap and a
 * DocumentModel entity type before processing: the blocking form returns the result, and the async
 * form hands it to a delegate within a batch session. Download methods build the HTTP request here
 * and add the agency and environment headers only when those values are given.
 */
package com.cyderix.document.action;

import com.cyderix.document.helper.AMDocumentLoader;
import com.cyderix.document.helper.DocumentRequestBuilder;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.persistence.request.AMPost;
import com.cyderix.mobile.AMBatchSession;
import com.cyderix.mobile.http.AMDocDownloadRequest;
import com.cyderix.mobile.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DocumentAction {

	/**
	 * Builds the get request for the given document ids, processes it synchronously, and wraps the
	 * response together with the same persistence instance that produced it; failures from
	 * processing propagate as the declared Exception.
	 */
	public AMDataIncrementalResponse<DocumentModel> getDocument(AMStrategy strategy, String documentIds) throws Exception {
		DocumentRequestBuilder requestBuilder = new DocumentRequestBuilder(strategy);
		requestBuilder.buildGetRequest(documentIds);
		AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());
		amMobilityPersistence.setEntityType(new DocumentModel());
		AMDataResponse<DocumentModel> response = amMobilityPersistence.processRequest(requestBuilder.action,
				requestBuilder.strategy, requestBuilder.modelSerializer);
		return new AMDataIncrementalResponse<DocumentModel>(response, amMobilityPersistence);
	}
	
	/**
	 * Same setup as getDocument, but nothing is returned: the outcome goes to
	 * entityActionDelegate, with the request run under batchSession.
	 */
	public void getDocumentAsync(
			AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<DocumentModel> entityActionDelegate,
			AMStrategy strategy, String documentIds) {
		DocumentRequestBuilder requestBuilder = new DocumentRequestBuilder(strategy);
		requestBuilder.buildGetRequest(documentIds);
		AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentModel, V3ResponseWrap<List<DocumentModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentModel>>());
		amMobilityPersistence.setEntityType(new DocumentModel());
		amMobilityPersistence.processRequestAsync(batchSession, entityActionDelegate, requestBuilder.action,
				requestBuilder.strategy, requestBuilder.modelSerializer);
	}
	
	public void downloadDocument(String xCyderixAgency, String xCyderixEnvironment,
			String documentId, String locatePath,AMDocDownloadRequest.AMDownloadDelegate downloadDelegate) {
	        // The documentId URL param below fills the {documentId} placeholder in this path.
	        AMClientRequest action = new AMGet("/v4/documents/{documentId}/download");
	        if (xCyderixAgency != null) {
                action.addCustomHttpHeaderParam("x-cyderix-agency", xCyderixAgency);
            }
            if (xCyderixEnvironment != null) {
                action.addCustomHttpHeaderParam("x-cyderix-environment", xCyderixEnvironment);
            }
            action.addUrlParam("documentId", documentId, true);
            AMDocumentLoader.download(action, locatePath, downloadDelegate);
	}
	
	public void downloadDocument(String documentId, String locatePath,
			AMDocDownloadRequest.AMDownloadDelegate downloadDelegate) {
	    // Passing null for agency and environment means neither custom header is added.
	    downloadDocument(null, null, documentId, locatePath, downloadDelegate);
	}
	
	public void downloadImageThumbnail(String xCyderixAgency, String xCyderixEnvironment,
			String imageId, String pixelWidth, String pixelHeight,
			String locatePath, AMDocDownloadRequest.AMDownloadDelegate downloadDelegate) {
            AMClientRequest action = new AMGet("/v4/documents/{documentId}/thumbnail");
            // The image id fills the {documentId} placeholder, so a thumbnail is addressed by its
            // document id; width and height are added as URL params although the path has no
            // placeholders for them.
            action.addUrlParam("documentId", imageId, true);
            action.addUrlParam("pixelWidth", pixelWidth, true);
            action.addUrlParam("pixelHeight", pixelHeight, true);
            if (xCyderixAgency != null) {
                action.addCustomHttpHeaderParam("x-cyderix-agency", xCyderixAgency);
            }
            if (xCyderixEnvironment != null) {
                action.addCustomHttpHeaderParam("x-cyderix-environment", xCyderixEnvironment);
            }
            AMDocumentLoader.download(action, locatePath, downloadDelegate);
	}
	
	public void downloadImageThumbnail(String imageId, String pixelWidth, String pixelHeight,
			String locatePath, AMDocDownloadRequest.AMDownloadDelegate downloadDelegate) {
		downloadImageThumbnail(null, null, imageId, pixelWidth, pixelHeight, locatePath, downloadDelegate);
	}
	
	public void createReport(String reportId, String module, JSONObject parameters,
			String entityId, String entityType, String saveLocalPath,
			AMDocDownloadRequest.AMDownloadDelegate downloadDelegate) {        
		// reportId fills the path placeholder and module fills the {module} placeholder in the
		// query string; the generated report is then saved to saveLocalPath like any other
		// download.
		AMClientRequest action = new AMPost("/v4/reports/{reportId}?module={module}");
		action.addUrlParam("reportId", reportId, true);
		action.addUrlParam("module", module, true);

		// The body nests the caller's parameters object under "parameters"; org.json leaves out
		// map entries whose value is null, so a null entityId or entityType is simply absent from
		// the posted JSON.
		Map<String, Object> postBody = new HashMap<String, Object>();
		postBody.put("parameters", parameters);
		postBody.put("entityId", entityId);
		postBody.put("entityType", entityType);
        action.setBody(new RequestParams(new JSONObject(postBody)));
        AMDocumentLoader.download(action, saveLocalPath, downloadDelegate);
	}
}
