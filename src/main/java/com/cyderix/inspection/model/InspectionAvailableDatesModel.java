package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * @Title: InspectionAvailableDatesModel
 * @Description: The InspectionAvailableDatesModel which used to encapsulate the data from business object.
 */
@Table(name = "InspectionAvailableDatesModel")
public class InspectionAvailableDatesModel extends AMBaseModel implements Serializable {

    /*date <property from Bean>*/
    @Column(name = "Date")
    private Date date;
    /*times <property from Bean>*/
    @Column(name = "Times")
    private List<InspectionTimesModel> times;

    /**
     * Date is mutable, and the same instance is returned, so changing it changes this model.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * This returns the stored list, not a copy, and is null until set.
     */
    public List<InspectionTimesModel> getTimes() {
        return times;
    }

    public void setTimes(List<InspectionTimesModel> times) {
        this.times = times;
    }

}
