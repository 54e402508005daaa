/*
 * Pairs a list of ASIFieldModel with a list of ASIFieldValueModel; both start empty, and the
 * getters return the stored lists themselves, so callers edit them in place.
 */
package com.cyderix.framework.model;

import java.util.ArrayList;
import java.util.List;

public class ASIGroupModel {

    private List<ASIFieldModel> asiSubGroupFields;
    private List<ASIFieldValueModel> asiSubGroupValues;

    public ASIGroupModel() {

        this.asiSubGroupFields = new ArrayList<ASIFieldModel>();
        this.asiSubGroupValues = new ArrayList<ASIFieldValueModel>();
    }

    public List<ASIFieldModel> getAsiSubGroupFields() {
        return asiSubGroupFields;
    }

    /**
     * Stores the given list directly, so passing null replaces the empty default and later getters
     * return null.
     */
    public void setAsiSubGroupFields(List<ASIFieldModel> asiSubGroupFields) {
        this.asiSubGroupFields = asiSubGroupFields;
    }

    public List<ASIFieldValueModel> getAsiSubGroupValues() {
        return asiSubGroupValues;
    }

    public void setAsiSubGroupValues(List<ASIFieldValueModel> asiSubGroupValues) {
        this.asiSubGroupValues = asiSubGroupValues;
    }
}
