/*
 * Fetches the document category settings from a fixed endpoint, in a blocking form that returns
 * the wrapped response and an async form that reports to a delegate within a batch session. Unlike
 * the other document actions, it builds the GET request and an AMModelSerializer over an empty
 * context map itself, instead of using DocumentRequestBuilder.
 */
package com.cyderix.document.action;

import com.cyderix.document.model.DocumentTypeModel;
import com.cyderix.framework.model.V3ResponseWrap;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMMobilityPersistence;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.mobile.AMBatchSession;

import java.util.HashMap;
import java.util.List;

public class DocumentSettingAction {

	public AMDataIncrementalResponse<DocumentTypeModel> getDocumentCategories(AMStrategy strategy)
			throws Exception {
		// A null strategy is replaced with a default one, so callers may omit it.
		if (strategy == null) {
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder(" 1=1");
		// The always-true condition is set on the caller's own strategy object, not on a copy, so
		// the change is visible to whoever passed it in.
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<DocumentTypeModel, V3ResponseWrap<List<DocumentTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentTypeModel, V3ResponseWrap<List<DocumentTypeModel>>>();
		AMClientRequest action = new AMGet("/v4/settings/documents/categories");
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentTypeModel>>());
		amMobilityPersistence.setEntityType(new DocumentTypeModel());
		AMDataResponse<DocumentTypeModel> response = amMobilityPersistence
				.processRequest(action, strategy, modelSerializer);
		return new AMDataIncrementalResponse<DocumentTypeModel>(response,
				amMobilityPersistence);
	}
	
	public void getDocumentCategoriesAsync(AMBatchSession batchSession,
			AMAsyncEntityListActionDelegate<DocumentTypeModel> entityActionDelegate,
			AMStrategy strategy) {
		// Same defaults as the blocking form; the condition text differs only in spacing, and the
		// response goes to entityActionDelegate instead of being returned.
		if (strategy == null) {
			strategy = new AMStrategy();
		}
		HashMap<String, Object> context = new HashMap<String, Object>();
		StringBuilder strWhere = new StringBuilder("1 =1 ");
		strategy.setAccidentalCondition(strWhere.toString());
		AMModelSerializer modelSerializer = new AMModelSerializer(context);
		AMMobilityPersistence<DocumentTypeModel, V3ResponseWrap<List<DocumentTypeModel>>> amMobilityPersistence = new AMMobilityPersistence<DocumentTypeModel, V3ResponseWrap<List<DocumentTypeModel>>>();
		amMobilityPersistence.setResponseWrap(new V3ResponseWrap<List<DocumentTypeModel>>());
		AMClientRequest action = new AMGet("/v4/settings/documents/categories");
		amMobilityPersistence.setEntityType(new DocumentTypeModel());
		amMobilityPersistence.processRequestAsync(batchSession,
				entityActionDelegate, action, strategy, modelSerializer);
	}
}
