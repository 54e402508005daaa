/*
 * Gathers the custom-field and custom-table data of one inspection checklist item through four
 * asynchronous requests, each sent with the DBHttpDB access strategy. initAndStartLoad replaces
 * the shared item, records the delegate and fires the requests; each callback fills one list of
 * that item and calls onInspectionASISuccess once all four are set. A failed value request (fields
 * or tables) stores an empty list and still lets the load succeed, while a failed metadata request
 * drops the item and calls onInspectionASIFail. Callers reach the single instance through
 * getInstance.
 */
package com.cyderix.mobile.view.asi;

import android.content.Context;

import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.persistence.AMAsyncEntityListActionDelegate;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspection.action.InspectionAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the custom fields and custom tables (values and metadata) of an inspection checklist item.
 */
public class ASIInspectionLoader {
    /**
     * One shared loader holds a single asiItem and delegate. Each callback keeps the item its load
     * started with and does nothing once asiItem is another, so a second load started before the
     * first finishes gets none of the earlier results.
     */
    private static ASIInspectionLoader instance;

    /**
     * Replaced by each initAndStartLoad, so results go to the delegate of the latest load.
     */
    private InspectionASILoaderDelegate inspectionASIDelegate;
    private InspectionAction action;
    private AMStrategy strategy;

    /**
     * The item of the current load; created anew per load and set to null when a metadata request
     * fails.
     */
    private ASIItem asiItem;

    /**
     * Private, so the single instance comes from getInstance; the action and strategy built here
     * are reused by every load.
     */
    private ASIInspectionLoader() {
        action = new InspectionAction();
        strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
    }

    // singleton
    public static synchronized ASIInspectionLoader getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (instance == null) {
            synchronized (ASIInspectionLoader.class) {
                if (instance == null) {
                    instance = new ASIInspectionLoader();
                }
            }
        }
        return instance;
    }

    /**
     * inspectionId must be non-null, since each request converts it with toString. A call while an
     * earlier load is still pending starts over with a new item, and the earlier callbacks are
     * then ignored.
     */
    public void initAndStartLoad(Context context, Long inspectionId, String checklistId
            , String checklistItemId, InspectionASILoaderDelegate inspectionASIDelegate) {
        asiItem = new ASIItem();
        asiItem.inspectionId = inspectionId;
        asiItem.checklistId = checklistId;
        asiItem.checklistItemId = checklistItemId;
        this.inspectionASIDelegate = inspectionASIDelegate;
        startLoadAll(context);
    }

    /**
     * All four requests start at once and may complete in any order. Each callback checks isReady
     * itself before notifying the delegate, so only the last one reports success.
     */
    private void startLoadAll(Context context) {
        loadcustomForms();
        loadcustomFormsMeta();
        loadcustomTables();
        loadcustomTablesMeta();
    }

    private void loadcustomForms() {
        // Each request gets a fresh delegate object, which captures asiItem at the moment it is
        // created.
        action.getChecklistCustomfieldsAsync(null
                , new EntityActionCutomFieldsDelegate()
                , strategy
                , asiItem.inspectionId.toString()
                , asiItem.checklistId
                , asiItem.checklistItemId
        );
    }

    private void loadcustomFormsMeta() {
        action.getChecklistCustomfieldsMetaAsync(null
                , new EntityActionCutomFieldsMetaDelegate()
                , strategy
                , asiItem.inspectionId.toString()
                , asiItem.checklistId
                , asiItem.checklistItemId
        );

    }

    private void loadcustomTables() {
        action.getChecklistCustomtablesAsync(null
                , new EntityActionCustomTablesDelegate()
                , strategy
                , asiItem.inspectionId.toString()
                , asiItem.checklistId
                , asiItem.checklistItemId
        );
    }

    private void loadcustomTablesMeta() {
        action.getChecklistCustomtablesMetaAsync(null
                , new EntityActionCustomTablesMetaDelegate()
                , strategy
                , asiItem.inspectionId.toString()
                , asiItem.checklistId
                , asiItem.checklistItemId
        );
    }


    /**
     * Success receives the item with all four lists non-null; failure receives the error of the
     * first failed metadata request, because later callbacks of that load then find no item.
     */
    public interface InspectionASILoaderDelegate {
        void onInspectionASISuccess(ASIItem asiItem);

        void onInspectionASIFail(Throwable e);
    }

    /**
     * ASI data
     */
    public static class ASIItem {
        /**
         * Identifiers of the checklist item, copied from initAndStartLoad's arguments.
         */
        public Long inspectionId;
        public String checklistId;
        public String checklistItemId;
        /**
         * Field values, field definitions, table values and table definitions; see isReady for
         * when they are set.
         */
        public List<ASIFieldValueModel> asiFieldValueList;
        public List<ASIFieldModel> asiFieldList;
        public List<ASITFieldValueModel> asitFieldValueList;
        public List<ASIFieldModel> asitFieldList;

        /**
         * Each list stays null until its request completes, and the callbacks only ever set
         * non-null lists, so the item is ready once all four requests have completed.
         */
        public synchronized boolean isReady() {
            return asiFieldValueList != null
                    && asiFieldList != null
                    && asitFieldValueList != null
                    && asitFieldList != null;
        }
    }

    private class EntityActionCustomTablesDelegate extends AMAsyncEntityListActionDelegate<ASITFieldValueModel> {
        /**
         * Initialized when loadcustomTables creates this delegate, right after initAndStartLoad
         * set asiItem, so it holds that load's item; the identity check below detects a newer or
         * abandoned load.
         */
        private final ASIItem item = asiItem;

        @Override
        public void onCompleted(AMDataIncrementalResponse<ASITFieldValueModel> response) {
            if (item != asiItem) {
                return;
            }
            // The list is set empty first. A null result keeps that empty list.
            asiItem.asitFieldValueList = new ArrayList<>();
            if (response.getResult() != null) {
                asiItem.asitFieldValueList = response.getResult();
            }
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (item != asiItem) {
                return;
            }
            // A failed table-value request counts as no rows, so the load can still succeed.
            asiItem.asitFieldValueList = new ArrayList<>();
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }
    }

    private class EntityActionCustomTablesMetaDelegate extends AMAsyncEntityListActionDelegate<ASIFieldModel> {
        private final ASIItem item = asiItem;

        @Override
        public void onCompleted(AMDataIncrementalResponse<ASIFieldModel> response) {
            if (item != asiItem) {
                return;
            }
            // A null result becomes an empty list so isReady counts this request as done.
            if (response.getResult() != null) {
                asiItem.asitFieldList = response.getResult();
            } else {
                asiItem.asitFieldList = new ArrayList<>();
            }
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }


        @Override
        public void onFailure(Throwable e) {
            if (item != asiItem) {
                return;
            }
            // The load is given up before reporting, so callbacks still pending report nothing.
            asiItem = null;
            if (inspectionASIDelegate != null) {
                inspectionASIDelegate.onInspectionASIFail(e);
            }
        }
    }

    private class EntityActionCutomFieldsMetaDelegate extends AMAsyncEntityListActionDelegate<ASIFieldModel> {
        private final ASIItem item = asiItem;

        @Override
        public void onCompleted(AMDataIncrementalResponse<ASIFieldModel> response) {
            if (item != asiItem) {
                return;
            }
            if (response.getResult() != null) {
                asiItem.asiFieldList = response.getResult();
            } else {
                asiItem.asiFieldList = new ArrayList<>();
            }
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            if (item != asiItem) {
                return;
            }
            // Handled like a failed table-metadata request: the load ends with one failure report.
            asiItem = null;
            if (inspectionASIDelegate != null) {
                inspectionASIDelegate.onInspectionASIFail(e);
            }
        }
    }

    private class EntityActionCutomFieldsDelegate extends AMAsyncEntityListActionDelegate<ASIFieldValueModel> {
        private final ASIItem item = asiItem;

        @Override
        public void onCompleted(AMDataIncrementalResponse<ASIFieldValueModel> response) {
            if (item != asiItem) {
                return;
            }
            // As with table values, an empty list is stored first and replaced by a non-null
            // result.
            asiItem.asiFieldValueList = new ArrayList<>();
            if (response.getResult() != null) {
                asiItem.asiFieldValueList = response.getResult();
            }
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }


        @Override
        public void onFailure(Throwable e) {
            if (item != asiItem) {
                return;
            }
            // Failed field values count as an empty list, so the load continues toward success.
            asiItem.asiFieldValueList = new ArrayList<>();
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }
    }

}
