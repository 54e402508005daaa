/*
 * Pairs a list of ASIFieldModel with a nested list of ASITFieldValueModel lists, each outer
 * element holding its own inner list; both outer lists start empty.
 */
package com.cyderix.framework.model;

import java.util.ArrayList;
import java.util.List;

public class ASITGroupModel {

    private List<ASIFieldModel> asitSubGroupFields;
    private List<List<ASITFieldValueModel>> asitSubGroupValues;

    public ASITGroupModel() {

        asitSubGroupFields = new ArrayList<ASIFieldModel>();
        asitSubGroupValues = new ArrayList<List<ASITFieldValueModel>>();
    }

    public List<ASIFieldModel> getAsitSubGroupFields() {
        return asitSubGroupFields;
    }

    public void setAsitSubGroupFields(List<ASIFieldModel> asitSubGroupFields) {
        this.asitSubGroupFields = asitSubGroupFields;
    }

    public List<List<ASITFieldValueModel>> getAsitSubGroupValues() {
        return asitSubGroupValues;
    }

    /**
     * Takes the caller's list as is; inner lists are neither created nor checked, so each must be
     * added by the caller.
     */
    public void setAsitSubGroupValues(List<List<ASITFieldValueModel>> asitSubGroupValues) {
        this.asitSubGroupValues = asitSubGroupValues;
    }
}
