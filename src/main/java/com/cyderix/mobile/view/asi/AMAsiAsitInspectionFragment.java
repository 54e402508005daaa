/*
 * Shows a progress bar while ASIInspectionLoader fetches ASI and ASIT data for one inspection
 * checklist item, then shows either a no-data text or the AsiAsitView filled with that data. The
 * fragment registers itself as both of the view's change delegates. A single value edit saves the
 * changed model and marks the inspection Modified. A table row change re-reads that table's values
 * and fields from the database, using a key built from the three stored ids, and refreshes the
 * view. initAndUpdateASI needs onCreate to have run, and the callbacks need onCreateView to have
 * run.
 */
package com.cyderix.mobile.view.asi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.EntityType;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.mobile.util.Utils;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.sqlite.framework.util.SQLUtils;
import com.cyderix.uimodel.R;

import java.util.List;

/**
 * The representive fragment for asi and asit data.
 */
public class AMAsiAsitInspectionFragment extends Fragment implements ASIInspectionLoader.InspectionASILoaderDelegate, ASIValueChangeDelegate, ASITValueChangeDelegate{

    private ProgressBar mProgressbar;
    private AsiAsitView asiAsitView;
    private TextView mNoAsiText;

    private ASIInspectionLoader inspectionASILoader;

    private Long inspectionId;
    private String checklistId;
    private String checklistItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The loader comes from getInstance rather than being constructed here, and each
        // initAndUpdateASI call passes this fragment as the delegate for that load.
        inspectionASILoader = ASIInspectionLoader.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_asi_asit, container, false);
        mProgressbar = (ProgressBar) view.findViewById(R.id.asi_progressbar_id);
        mNoAsiText = (TextView) view.findViewById(R.id.no_asi_id);
        asiAsitView = (AsiAsitView) view.findViewById(R.id.asi_asit_view_id);
        asiAsitView.setAsiValueChangeDelegate(this);
        asiAsitView.setAsitRowChangeDelegate(this);
        return view;
    }

    public void initAndUpdateASI(Long inspectionId, String checklistId, String checklistItemId) {

        // The progress bar is null until onCreateView runs, so a load started before the view
        // exists skips the spinner.
        if (mProgressbar != null) {

            mProgressbar.setVisibility(View.VISIBLE);
        }

        // Kept so that didASITRowChange can later rebuild the same entity key and mark the same
        // inspection.
        this.inspectionId = inspectionId;
        this.checklistId = checklistId;
        this.checklistItemId = checklistItemId;

        inspectionASILoader.initAndStartLoad(getActivity(), inspectionId, checklistId, checklistItemId, this);

    }

    public boolean isAbleToBack() {
        return asiAsitView.isAbleToBack();
    }

    @Override
    public void onInspectionASISuccess(ASIInspectionLoader.ASIItem asiItem) {

        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.GONE);
        }

        // The empty state needs both lists to be non-null and empty. If either list is null, the
        // else branch runs and initWithData receives that null list.
        if (asiItem.asiFieldList != null
                && asiItem.asiFieldList.size() == 0
                && asiItem.asitFieldList != null
                && asiItem.asitFieldList.size() == 0) {
            if (mNoAsiText != null) {
                mNoAsiText.setVisibility(View.VISIBLE);
            }

            asiAsitView.setVisibility(View.GONE);
        } else {
            if (mNoAsiText != null) {
                mNoAsiText.setVisibility(View.GONE);
            }

            asiAsitView.setVisibility(View.VISIBLE);

            asiAsitView.initWithData(asiItem.asiFieldList, asiItem.asiFieldValueList,
                    asiItem.asitFieldList, asiItem.asitFieldValueList);
        }
    }

    @Override
    public void didValueChange(ASIFieldModel asiFieldModel, Object valueObject) {

        // valueObject is untyped. Only these two model types are saved, but the inspection is
        // marked Modified after any change.
        if (valueObject instanceof ASIFieldValueModel) {
            ASIFieldValueModel asiValue = (ASIFieldValueModel) valueObject;
            asiValue.save();
        } else if (valueObject instanceof ASITFieldValueModel) {
            ASITFieldValueModel asitValue = (ASITFieldValueModel) valueObject;
            asitValue.save();
        }

        Utils.setInspectionEntityStatus(String.valueOf(inspectionId),
            AMEntityStatus.Modified, false);
    }

    @Override
    public void onInspectionASIFail(Throwable error) {

        asiAsitView.setVisibility(View.GONE);

        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.GONE);
        }

        if (mNoAsiText != null) {

            mNoAsiText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void didASITRowChange(List<ASITFieldValueModel> asitRowValueList, ActionType actionType) {

        // When inspectionId is null, both stay empty, so the queries below match only rows whose
        // entityId and entityType are empty strings.
        String entityId = "";
        String entityType = "";
        if (inspectionId != null) {
            StringBuffer sb = new StringBuffer();
            // Builds the key from the three ids, for example 12, "C1" and "I7" give "12-C1-I7". It
            // is escaped before being concatenated into SQL.
            sb.append(inspectionId).append("-").append(checklistId).append("-").append(checklistItemId);
            entityId =  SQLUtils.escape(sb.toString());
            entityType = SQLUtils.escape(EntityType.InspectionASIT.toString());

        }

        // ifnull treats a NULL EntityStatus as Unchanged, so rows with no status are kept and only
        // rows marked Deleted are excluded.
        String where = String.format("ifnull(EntityStatus, '%s') <> '%s'", AMEntityStatus.Unchanged, AMEntityStatus.Deleted)
            + " and entityId = '" + entityId + "' and entityType = '" + entityType + "'";
        List<ASITFieldValueModel> asitRowValues = new Select().from(ASITFieldValueModel.class)
            .where(where).execute();

        // The field definitions use the same key but no status filter.
        List<ASIFieldModel> rowFields = new Select().from(ASIFieldModel.class)
            .where(" entityId = '" + entityId + "' and entityType = '" + entityType + "'").execute();

        asiAsitView.refreshAsitRowValuesList(rowFields, asitRowValues);

        // The inspection is marked Modified for every row action; actionType is not checked.
        Utils.setInspectionEntityStatus(String.valueOf(inspectionId),
            AMEntityStatus.Modified, false);
    }
}
