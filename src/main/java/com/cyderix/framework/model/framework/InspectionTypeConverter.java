/*
 * Copies a reference inspection type into a new InspectionTypeModel, field by field: group, text,
 * id and value.
 */
package com.cyderix.framework.model.framework;

import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.framework.model.RefInspectionTypeModel;

public class InspectionTypeConverter {

    /**
     * Builds a fresh model on each call and only reads the argument, so a null argument fails with
     * NullPointerException at its first getter.
     */
    public static InspectionTypeModel convertToInspectionTypeModel(RefInspectionTypeModel refInspectionTypeModel) {
        InspectionTypeModel inspectionTypeModel = new InspectionTypeModel();
        inspectionTypeModel.setGroup(refInspectionTypeModel.getGroup());
        inspectionTypeModel.setText(refInspectionTypeModel.getText());
        inspectionTypeModel.setId(refInspectionTypeModel.getId());
        inspectionTypeModel.setValue(refInspectionTypeModel.getValue());
        return inspectionTypeModel;
    }
}
