/*
 * Builds the list, delete and get requests for documents. Each build method sets a where condition
 * on the shared strategy and overwrites the public action field with a GET or DELETE request; the
 * list and get builders also replace modelSerializer. Callers run one build method and then read
 * the public fields. A later build replaces the request from an earlier one.
 */
package com.cyderix.document.helper;

import android.text.TextUtils;

import com.cyderix.framework.persistence.AMClientRequest;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.persistence.request.AMDelete;
import com.cyderix.framework.persistence.request.AMGet;
import com.cyderix.framework.serializer.AMModelSerializer;
import com.cyderix.model.common.ParentObject;
import com.cyderix.sqlite.framework.util.SQLUtils;

import java.util.HashMap;

public class DocumentRequestBuilder {

    /**
     * Each build method overwrites this strategy's condition.
     */
    public AMStrategy strategy = null;
    public AMClientRequest action = null;
    public AMModelSerializer modelSerializer = null;

    public DocumentRequestBuilder(AMStrategy strategy) {
        // A null strategy is replaced by a new one, so the build methods can set a condition
        // without checking for null.
        this.strategy = strategy != null ? strategy : new AMStrategy();
    }

    /**
     * The parent's ids and types, each joined with '|', are escaped and matched with LIKE. Ids 12
     * and 34 give the condition " 1=1 and ReferenceId like '%12|34%'", plus a similar EntityType
     * clause.
     */
    public void biuldListRequest(ParentObject po) {

        HashMap<String, Object> content = new HashMap<String, Object>();


        StringBuilder strWhere = new StringBuilder(" 1=1");
        if(po != null) {
            String cusType = po.getIds('|');
            String cusTypeCode = po.getTypes('|');
            strWhere.append(" and ReferenceId like '%" + SQLUtils.escape(cusType) + "%'");
            strWhere.append(" and EntityType like '%" + SQLUtils.escape(cusTypeCode) + "%'");
            content.put("ReferenceId", cusType);
        }
        strategy.setAccidentalCondition(strWhere.toString());
        modelSerializer = new AMModelSerializer(content);
        // The GET path is the parent's resource path between "/v4" and "/documents".
        action = new AMGet("/v4" + po.getResourcePath() + "/documents");
    }

    /**
     * Puts the ids in the path when documentIds is given; otherwise it targets the parent's whole
     * documents path. This method leaves modelSerializer as an earlier build set it.
     */
    public void buildDeleteRequest(ParentObject po, String documentIds, String userId, String password){
        HashMap<String, Object> content = new HashMap<String, Object>();


        StringBuilder strWhere = new StringBuilder(" 1=1");


        if(po != null) {
            content.put(po.getType().getName() + "Id", po.getId());
        }

        if(!TextUtils.isEmpty(documentIds)){
            content.put("documentIds", documentIds);
        }
        if(!TextUtils.isEmpty(userId)){
            content.put("userId", userId);
        }
        if(!TextUtils.isEmpty(password)){
            content.put("password", password);
        }

        strategy.setAccidentalCondition(strWhere.toString());
        if(!TextUtils.isEmpty(documentIds)) {
            // The {documentIds} placeholder in the path template is filled by the URL parameter
            // added next.
            action = new AMDelete("/v4" + po.getResourcePath() + "/documents/{documentIds}");
            action.addUrlParam("documentIds", documentIds, true);
        }
        else{

            action = new AMDelete("/v4" + po.getResourcePath() + "/documents");
        }
        // userId and password are attached as URL parameters on either path.
        action.addUrlParam("userId", userId, true);
        action.addUrlParam("password", password, true);
    }

    public void buildGetRequest(String uploadDocumentIds) {
        HashMap<String, Object> content = new HashMap<String, Object>();


        StringBuilder strWhere = new StringBuilder("1 =1 ");

        if(!TextUtils.isEmpty(uploadDocumentIds)) {
            // Adds an Id IN filter over the ids that SQLUtils.joinIn formats from the
            // comma-separated input; an empty input leaves only the always-true "1 =1 ".
            strWhere.append(" and Id in ("+ SQLUtils.joinIn(uploadDocumentIds,",") + ")");
        }


        strategy.setAccidentalCondition(strWhere.toString());
        modelSerializer = new AMModelSerializer(content);
        action = new AMGet("/v4/documents/{documentIds}");

        action.addUrlParam("documentIds",uploadDocumentIds,true);
    }
}
