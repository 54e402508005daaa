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
     * One shared loader holds a single asiItem and delegate. Callbacks read these fields when they
     * complete, so starting a second load before the first finishes sends earlier results into the
     * new item and to the new delegate.
     */
    private static ASIInspectionLoader instance;

    private InspectionASILoaderDelegate inspectionASIDelegate;
    private InspectionAction action;
    private AMStrategy strategy;

    private ASIItem asiItem;

    private ASIInspectionLoader() {
        action = new InspectionAction();
        strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
    }

    // singleton
    public static synchronized ASIInspectionLoader getInstance() {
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
     * inspectionId must be non-null, because each request calls toString() on it.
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
     * itself before notifying the delegate.
     */
    private void startLoadAll(Context context) {
        loadcustomForms();
        loadcustomFormsMeta();
        loadcustomTables();
        loadcustomTablesMeta();
    }

    private void loadcustomForms() {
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


    public interface InspectionASILoaderDelegate {
        void onInspectionASISuccess(ASIItem asiItem);

        void onInspectionASIFail(Throwable e);
    }

    /**
     * ASI data
     */
    public static class ASIItem {
        public Long inspectionId;
        public String checklistId;
        public String checklistItemId;
        public List<ASIFieldValueModel> asiFieldValueList = new ArrayList<>();
        public List<ASIFieldModel> asiFieldList = new ArrayList<>();
        public List<ASITFieldValueModel> asitFieldValueList = new ArrayList<>();
        public List<ASIFieldModel> asitFieldList = new ArrayList<>();

        /**
         * The lists start as empty ArrayLists and the callbacks only ever replace them with
         * non-null lists. This holds from construction, so every completed request can report
         * success and the delegate may be called up to four times per load.
         */
        public synchronized boolean isReady() {
            return asiFieldValueList != null
                    && asiFieldList != null
                    && asitFieldValueList != null
                    && asitFieldList != null;
        }
    }

    private class EntityActionCustomTablesDelegate extends AMAsyncEntityListActionDelegate<ASITFieldValueModel> {
        @Override
        public void onCompleted(AMDataIncrementalResponse<ASITFieldValueModel> response) {
            // The old list is cleared first. A null result keeps that cleared list, so the values
            // are empty rather than stale.
            asiItem.asitFieldValueList.clear();
            if (response.getResult() != null) {
                asiItem.asitFieldValueList = response.getResult();
            }
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            // A failure to load values is reported as success with an empty list. Metadata
            // failures call onInspectionASIFail instead.
            asiItem.asitFieldValueList = new ArrayList<>();
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }
    }

    private class EntityActionCustomTablesMetaDelegate extends AMAsyncEntityListActionDelegate<ASIFieldModel> {
        @Override
        public void onCompleted(AMDataIncrementalResponse<ASIFieldModel> response) {
            asiItem.asitFieldList.clear();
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
            // The list is reset before reporting, so asiItem stays ready for any callbacks still
            // pending.
            asiItem.asitFieldList = new ArrayList<>();
            if (inspectionASIDelegate != null) {
                inspectionASIDelegate.onInspectionASIFail(e);
            }
        }
    }

    private class EntityActionCutomFieldsMetaDelegate extends AMAsyncEntityListActionDelegate<ASIFieldModel> {
        @Override
        public void onCompleted(AMDataIncrementalResponse<ASIFieldModel> response) {
            asiItem.asiFieldList.clear();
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
            asiItem.asiFieldList = new ArrayList<>();
            if (inspectionASIDelegate != null) {
                inspectionASIDelegate.onInspectionASIFail(e);
            }
        }
    }

    private class EntityActionCutomFieldsDelegate extends AMAsyncEntityListActionDelegate<ASIFieldValueModel> {
        @Override
        public void onCompleted(AMDataIncrementalResponse<ASIFieldValueModel> response) {
            asiItem.asiFieldValueList.clear();
            if (response.getResult() != null) {
                asiItem.asiFieldValueList = response.getResult();
            }
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }


        @Override
        public void onFailure(Throwable e) {
            asiItem.asiFieldValueList = new ArrayList<>();
            if (asiItem.isReady()) {
                inspectionASIDelegate.onInspectionASISuccess(asiItem);
            }
        }
    }

}
