/*
 * Holds one named group of result items, with the group name stored in column Mgroup and the items
 * held as a list.
 */
package com.cyderix.inspection.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "InspectionStatusModel")
public class InspectionStatusModel extends AMBaseModel implements Serializable {

    @Column(name = "Mgroup")
    private String group;

    /**
     * The getter returns the stored list and the setter keeps the caller's list object, so changes
     * made through either reference show through here. Nothing checks that each item's own group
     * matches this group.
     */
    @Column(name = "Results", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
    private List<InspectionStatusItemModel> results;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<InspectionStatusItemModel> getResults() {
        return results;
    }

    public void setResults(List<InspectionStatusItemModel> results) {
        this.results = results;
    }
}
