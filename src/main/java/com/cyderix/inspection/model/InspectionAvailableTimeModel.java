package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: InspectionAvailableTimeModel
 * @Description: The InspectionAvailableTimeModel which used to encapsulate the data from business object.
 */
public class InspectionAvailableTimeModel extends AMBaseModel implements Serializable {

    /*availableDates <property from Bean>*/
    private List<InspectionAvailableDatesModel> availableDates;
    /*inspectorId <property from Bean>*/
    private String inspectorId;

    public List<InspectionAvailableDatesModel> getAvailableDates() {
        return availableDates;
    }

    public void setAvailableDates(
			List<InspectionAvailableDatesModel> availableDates) {
		this.availableDates = availableDates;
	}

	public String getInspectorId() {
        return inspectorId;
    }

    public void setInspectorId(String inspectorId) {
        this.inspectorId = inspectorId;
    }

}
