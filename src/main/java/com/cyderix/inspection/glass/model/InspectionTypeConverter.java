/*
 * Copies a reference inspection type into a new InspectionTypeModel, field by field.
 */
package com.cyderix.inspection.glass.model;

import com.cyderix.framework.model.InspectionTypeModel;
import com.cyderix.framework.model.RefInspectionTypeModel;

public class InspectionTypeConverter {

  /**
   * Copies only group, text, id and value; a null refIT throws NullPointerException at the first
   * getter call.
   */
  public static InspectionTypeModel convertToInspectionTypeModel(RefInspectionTypeModel refIT){
    InspectionTypeModel inspectionType = new InspectionTypeModel();
    inspectionType.setGroup(refIT.getGroup());
    inspectionType.setText(refIT.getText());
    inspectionType.setId(refIT.getId());
    inspectionType.setValue(refIT.getValue());
    return inspectionType;
  }
}
